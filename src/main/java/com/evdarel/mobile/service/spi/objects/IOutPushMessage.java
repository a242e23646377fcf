package com.evdarel.mobile.service.spi.objects;

import com.evdarel.mobile.service.module.AppException;

/**
 * A message sent out to a host, as text or bytes.
 */
public interface IOutPushMessage extends INotifiableMessage {
	public String stringMessage() throws AppException;

	public byte[] bytesMessage() throws AppException;
}
