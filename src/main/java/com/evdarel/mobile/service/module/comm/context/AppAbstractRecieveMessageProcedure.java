/*
 * Keeps an ordered list of receive listeners and hands each incoming push message to every one of
 * them in the order they were added, passing itself as the source context. Listeners are added one
 * at a time and removed all at once with clearMessageRecievedListener.
 */
package com.evdarel.mobile.service.module.comm.context;

import com.evdarel.mobile.service.spi.comm.exchange.IMessageRecieveListener;
import com.evdarel.mobile.service.spi.comm.exchange.IRecieveMessageProcedureContext;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class AppAbstractRecieveMessageProcedure implements
        IRecieveMessageProcedureContext {

    /**
     * Registration order is kept and duplicates are not filtered, so a listener added twice is
     * called twice for each message.
     */
    protected List<IMessageRecieveListener> messageRecieveListeners = new LinkedList<IMessageRecieveListener>();
    
    @Override
    public void onMessageRecieveIn(IInPushMessage message) {
        // Delivery runs synchronously on the caller's thread; an unchecked exception from one
        // listener stops delivery to the listeners after it.
        Iterator<IMessageRecieveListener> iter = messageRecieveListeners.iterator();
        while(iter.hasNext()) {
            iter.next().onMessageRecieved(this, message);
        }
    }
    
    @Override
    public void addMessageRecievedListener(
            IMessageRecieveListener messageRecievedListener) {
        messageRecieveListeners.add(messageRecievedListener);
    }
    
    @Override
    public void clearMessageRecievedListener() {
        messageRecieveListeners.clear();
    }
}
