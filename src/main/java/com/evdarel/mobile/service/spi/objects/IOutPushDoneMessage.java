package com.evdarel.mobile.service.spi.objects;

/**
 * What a send procedure reports once a message has gone out.
 */
public interface IOutPushDoneMessage extends INotifiableMessage {
}
