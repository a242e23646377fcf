package com.evdarel.mobile.service.module.objects;

import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

/**
 * Base of the messages that are sent out.
 */
public abstract class SendMessageInfo extends PushMessageBaseInfo implements IOutPushMessage {
}
