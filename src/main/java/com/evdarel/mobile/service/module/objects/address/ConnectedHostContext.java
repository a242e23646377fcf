/*
 * Abstract host context that stores the target address given at construction and returns that same
 * reference from getHostAddress; the private field is set only here, and a null address is
 * accepted unchecked.
 */
package com.evdarel.mobile.service.module.objects.address;

import com.evdarel.mobile.service.spi.comm.IHostContext;
import com.evdarel.mobile.service.spi.objects.ITargetAddress;

public abstract class ConnectedHostContext implements IHostContext {
    private ITargetAddress mTargetAddress;

    public ConnectedHostContext(ITargetAddress targetAddress) {
        mTargetAddress = targetAddress;
    }
    
    @Override
    public ITargetAddress getHostAddress() {
        return mTargetAddress;
    }

}
