/*
 * Holds a socket host name and port for use as an ITargetAddress, exposing only getters for the
 * two fields.
 */
package com.evdarel.mobile.service.module.objects.address;

import com.evdarel.mobile.service.spi.objects.ITargetAddress;

public class SocketTargetAddress implements ITargetAddress {
    private int mTargetPort;
    private String mTargetName;

    public int getTargetPort() {
        return mTargetPort;
    }

    @Override
    public String getTargetName() {
        return mTargetName;
    }

}
