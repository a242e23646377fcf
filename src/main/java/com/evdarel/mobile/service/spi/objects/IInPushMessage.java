package com.evdarel.mobile.service.spi.objects;

import com.evdarel.mobile.service.module.AppException;

/**
 * A message received from a host, parsed from its text or bytes.
 */
public interface IInPushMessage extends INotifiableMessage {
	public String whereFrom();

	public String getMessageTime();

	public long getMessageTag();

	public boolean isStringMessage();

	public boolean isBytesMessage();

	public void parseMessage(String stringData) throws AppException;

	public void parseMessage(byte[] bytesData) throws AppException;
}
