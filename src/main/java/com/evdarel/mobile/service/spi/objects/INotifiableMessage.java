package com.evdarel.mobile.service.spi.objects;

/**
 * A message that listeners can be told of: its type and a readable description.
 */
public interface INotifiableMessage {
	public int getMessageType();

	public String getMessageDescription();
}
