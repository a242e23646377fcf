package com.evdarel.mobile.service.spi.objects;

/**
 * The address of a host that messages are sent to.
 */
public interface ITargetAddress {
	public String getTargetName();
}
