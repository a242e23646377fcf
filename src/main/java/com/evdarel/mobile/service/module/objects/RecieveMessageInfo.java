/*
 * Abstract base for received push messages that adds the IInPushMessage methods to
 * PushMessageBaseInfo: both parse methods do nothing and whereFrom returns null, and subclasses
 * can override them.
 */
package com.evdarel.mobile.service.module.objects;

import com.evdarel.mobile.service.spi.objects.IInPushMessage;

/**
 * 接收消息的基础类
 * 
 * 
 */
public abstract class RecieveMessageInfo extends PushMessageBaseInfo implements
        IInPushMessage {

    private String messageSource;


    @Override
    public String whereFrom() {
        return null;
    }

    @Override
    public void parseMessage(byte[] bytesData) {
    }

    @Override
    public void parseMessage(String stringData) {
    }

}
