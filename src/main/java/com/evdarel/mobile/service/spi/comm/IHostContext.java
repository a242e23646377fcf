package com.evdarel.mobile.service.spi.comm;

import com.evdarel.mobile.service.spi.objects.ITargetAddress;

/**
 * The host a procedure talks to.
 */
public interface IHostContext {
	public ITargetAddress getHostAddress();
}
