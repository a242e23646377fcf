package com.evdarel.mobile.service.module.objects;

import com.evdarel.mobile.service.spi.objects.INotifiableMessage;

/**
 * Base of the messages that are pushed in or out.
 */
public abstract class PushMessageBaseInfo implements INotifiableMessage {
}
