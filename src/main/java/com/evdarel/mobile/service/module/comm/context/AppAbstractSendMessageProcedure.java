/*
 * Wraps each outgoing push message in a before and after notification. sendOutMessage first tells
 * every send listener the message is about to go out, then lets the subclass's sendMessageRightNow
 * perform the send, then gives each listener the done-message it returned. Listeners are kept in
 * the order they were added and are cleared together.
 */
package com.evdarel.mobile.service.module.comm.context;

import com.evdarel.mobile.service.spi.comm.exchange.IMessageSendListener;
import com.evdarel.mobile.service.spi.comm.exchange.ISendMessageProcedureContext;
import com.evdarel.mobile.service.spi.objects.IOutPushDoneMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class AppAbstractSendMessageProcedure implements
        ISendMessageProcedureContext {

    /**
     * Registration order decides callback order; a listener added twice receives each callback
     * twice.
     */
    protected List<IMessageSendListener> messageSendListeners = new LinkedList<IMessageSendListener>();

    public AppAbstractSendMessageProcedure() {

    }

    @Override
    public void addMessageSendListener(IMessageSendListener sendListener) {
        this.messageSendListeners.add(sendListener);
    }

    @Override
    public void sendOutMessage(IOutPushMessage message) {
        Iterator<IMessageSendListener> iter;
        iter = messageSendListeners.iterator();
        while (iter.hasNext()) {
            iter.next().onPreMessageSendOut(this, message);
        }

        // The send itself belongs to the subclass, and whatever it returns, including null, is
        // passed unchanged to the after-send callbacks.
        IOutPushDoneMessage donePushOutMessage = sendMessageRightNow(message);

        // A fresh iterator is needed because the first one is exhausted; a listener added during
        // the send is included in this second pass.
        iter = messageSendListeners.iterator();
        while (iter.hasNext()) {
            iter.next().onAfterMessageSendOut(this, donePushOutMessage);
        }
    }

    /**
     * 立即发送消息
     * 
     * @param message
     *            消息内容
     */
    protected abstract IOutPushDoneMessage sendMessageRightNow(
            IOutPushMessage message);

    @Override
    public void clearMessageSendListener() {
        messageSendListeners.clear();
    }

}
