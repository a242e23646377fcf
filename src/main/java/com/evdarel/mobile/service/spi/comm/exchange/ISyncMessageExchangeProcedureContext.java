package com.evdarel.mobile.service.spi.comm.exchange;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

/**
 * Sends a message and waits for its answer, telling its listeners of each step.
 */
public interface ISyncMessageExchangeProcedureContext {
	public void start() throws AppException;

	public void stop() throws AppException;

	public void restart() throws AppException;

	public void sendOutMessage(IOutPushMessage message) throws AppException;

	public void addMessageListener(ISyncMessageExchangeListener messageListener);

	public void clearMessageListener();
}
