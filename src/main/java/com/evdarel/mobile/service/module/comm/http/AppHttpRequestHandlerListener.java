/*
 * Relays the three exchange-listener callbacks to an Android Handler as Messages, with the
 * outgoing message, result or exception as obj. The events are then handled on the thread of that
 * handler's Looper.
 */
package com.evdarel.mobile.service.module.comm.http;

import android.os.Handler;
import android.os.Message;

import com.evdarel.mobile.service.spi.IException;
import com.evdarel.mobile.service.spi.comm.exchange.ISyncMessageExchangeListener;
import com.evdarel.mobile.service.spi.comm.exchange.ISyncMessageExchangeProcedureContext;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

public abstract class AppHttpRequestHandlerListener implements ISyncMessageExchangeListener {

	/**
	 * Must be non-null by the first callback, since every event is posted here.
	 */
	protected Handler mHandler; 
	public AppHttpRequestHandlerListener(Handler handler) {
		mHandler = handler;
	}
	
	// Handler "what" codes: 1 = before sending, 2 = result received, 3 = exception
	@Override
	public void onPreMessageSendOut(
			ISyncMessageExchangeProcedureContext messageExchangeContext,
			IOutPushMessage message) {
		sendMessage(1, message);
	

	}

	@Override
	public void onResultMessageRecieved(
			ISyncMessageExchangeProcedureContext messageExchangeContext,
			IInPushMessage resultMessage) {
		sendMessage(2, resultMessage);
	}

	@Override
	public void onExceptionOccured(
			ISyncMessageExchangeProcedureContext messageExchangeContext,
			IException exception) {
		sendMessage(3, exception);
	}
	
	//----------------------------------------------------------------------------
	// Posts the event to the handler
	//----------------------------------------------------------------------------
	private void sendMessage(int handlerWhat,Object handlerObject) {
		// Each event gets its own Message, because a Message must not be reused once it has been
		// queued.
		Message handableMessage = new Message();
		handableMessage.what	= handlerWhat;
		handableMessage.obj		= handlerObject;
		
		// This queues the event and returns at once. The boolean result, false when the Looper is
		// quitting, is ignored, so such events are dropped.
		mHandler.sendMessage(handableMessage);
	}
	
}
