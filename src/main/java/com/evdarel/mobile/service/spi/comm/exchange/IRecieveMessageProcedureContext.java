package com.evdarel.mobile.service.spi.comm.exchange;

import com.evdarel.mobile.service.spi.objects.IInPushMessage;

/**
 * Hands each message that comes in to its listeners.
 */
public interface IRecieveMessageProcedureContext {
	public void onMessageRecieveIn(IInPushMessage message);

	public void addMessageRecievedListener(IMessageRecieveListener messageRecievedListener);

	public void clearMessageRecievedListener();
}
