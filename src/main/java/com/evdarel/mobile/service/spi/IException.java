package com.evdarel.mobile.service.spi;

/**
 * An exception that describes itself in one line.
 */
public interface IException {
	public String getDescription();
}
