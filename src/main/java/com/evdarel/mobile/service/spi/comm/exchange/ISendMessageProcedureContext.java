package com.evdarel.mobile.service.spi.comm.exchange;

import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

/**
 * Sends messages out without waiting for an answer.
 */
public interface ISendMessageProcedureContext {
	public void sendOutMessage(IOutPushMessage message);

	public void addMessageSendListener(IMessageSendListener sendListener);

	public void clearMessageSendListener();
}
