package com.evdarel.mobile.service.spi.comm.exchange;

import com.evdarel.mobile.service.spi.objects.IInPushMessage;

public interface IMessageRecieveListener {
	public void onMessageRecieved(IRecieveMessageProcedureContext recieveContext, IInPushMessage message);
}
