package com.evdarel.mobile.service.spi.comm.exchange;

import com.evdarel.mobile.service.spi.IException;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

public interface ISyncMessageExchangeListener {
	public void onPreMessageSendOut(ISyncMessageExchangeProcedureContext messageExchangeContext,
			IOutPushMessage message);

	public void onResultMessageRecieved(ISyncMessageExchangeProcedureContext messageExchangeContext,
			IInPushMessage resultMessage);

	public void onExceptionOccured(ISyncMessageExchangeProcedureContext messageExchangeContext,
			IException exception);
}
