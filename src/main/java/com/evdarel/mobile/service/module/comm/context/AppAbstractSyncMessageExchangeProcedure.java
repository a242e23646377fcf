/*
 * Performs a synchronous request and reply exchange. sendOutMessage rejects a null message, tells
 * every listener the message is about to go out, calls the subclass's sendRequest, and then passes
 * a non-null reply to the listeners. An AppException from sendRequest is not thrown to the caller;
 * it goes to the listeners' exception callback and the method returns.
 */
package com.evdarel.mobile.service.module.comm.context;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.spi.comm.exchange.ISyncMessageExchangeListener;
import com.evdarel.mobile.service.spi.comm.exchange.ISyncMessageExchangeProcedureContext;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 同步发送消息，同步接收消息
 */
public abstract class AppAbstractSyncMessageExchangeProcedure implements
        ISyncMessageExchangeProcedureContext {

    protected List<ISyncMessageExchangeListener> mMessageExchangeListeners = new LinkedList<ISyncMessageExchangeListener>();

    public AppAbstractSyncMessageExchangeProcedure() {
    }

    @Override
    public void addMessageListener(ISyncMessageExchangeListener messageListener) {
        this.mMessageExchangeListeners.add(messageListener);
    }

    @Override
    public void sendOutMessage(IOutPushMessage message) throws AppException {
        // A null message is rejected before any listener is notified.
        if (message == null) {
            throw AppException.runtimeException(new NullPointerException(
                    "the argument \"params\" is null"));
        }

        onListenersPreMessageSendOut(message);

        IInPushMessage resultMessage = null;

        try {
            resultMessage = sendRequest(message);
        } catch (AppException e) {
            // Returning here means that for one send the listeners get at most one of the
            // exception and result callbacks.
            onListenersExceptionOccured(e);
            return;
        }

        // Exceptions raised in the pre-send callbacks are not caught and leave the method before
        // the request is sent.
        onListenersResultMessageRecieved(resultMessage);
    }

    protected void onListenersPreMessageSendOut(IOutPushMessage message) {
        Iterator<ISyncMessageExchangeListener> iter = mMessageExchangeListeners
                .iterator();
        while (iter.hasNext()) {
            iter.next().onPreMessageSendOut(this, message);
        }
    }

    protected void onListenersExceptionOccured(AppException e) {
        Iterator<ISyncMessageExchangeListener> iter = mMessageExchangeListeners
                .iterator();
        while (iter.hasNext()) {
            iter.next().onExceptionOccured(this, e);
        }
    }

    /**
     * A null reply is dropped without notice, so listeners then get neither a result nor an
     * exception for that send.
     */
    protected void onListenersResultMessageRecieved(IInPushMessage resultMessage) {
        if (resultMessage != null) {
            Iterator<ISyncMessageExchangeListener> iter = mMessageExchangeListeners
                    .iterator();
            while (iter.hasNext()) {
                iter.next().onResultMessageRecieved(this, resultMessage);
            }
        }
    }

    /**
     * Subclasses perform the blocking send and return the reply; an AppException thrown here is
     * routed to the listeners by sendOutMessage.
     */
    protected abstract IInPushMessage sendRequest(IOutPushMessage message)
            throws AppException;

    @Override
    public void clearMessageListener() {
        mMessageExchangeListeners.clear();
    }

}
