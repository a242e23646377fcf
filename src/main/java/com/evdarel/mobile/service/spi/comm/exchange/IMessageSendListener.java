package com.evdarel.mobile.service.spi.comm.exchange;

import com.evdarel.mobile.service.spi.objects.IOutPushDoneMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

public interface IMessageSendListener {
	public void onPreMessageSendOut(ISendMessageProcedureContext sendContext, IOutPushMessage message);

	public void onAfterMessageSendOut(ISendMessageProcedureContext sendContext, IOutPushDoneMessage doneMessage);
}
