/*
 * Describes an HTTP host by name, port and protocol, defaulting to port 8080 and protocol http
 * when the shorter constructors are used, plus a relative URL that stays null until setRelativeURL
 * is called. getHostURL joins protocol, name and port into a base URL and leaves the relative URL
 * out.
 */
package com.evdarel.mobile.service.module.objects.address;

import com.evdarel.mobile.service.spi.objects.ITargetAddress;

public class HttpTargetAddress implements ITargetAddress {
    private String mTargetName;
    private int mTargetPort = 8080;
    private String mTargetProtocol = "http";
    private String mRelativeURL;

    public HttpTargetAddress(String hostName) {
        mTargetName = hostName;
    }

    public HttpTargetAddress(String hostName, int hostPort) {
        mTargetName = hostName;
        mTargetPort = hostPort;
    }

    public HttpTargetAddress(String hostName, int hostPort, String protocol) {
        mTargetName = hostName;
        mTargetPort = hostPort;
        mTargetProtocol = protocol;
    }

    @Override
    public String getTargetName() {
        return mTargetName;
    }

    public int getTargetPort() {
        return mTargetPort;
    }

    public String getTargetProtocol() {
        return mTargetProtocol;
    }

    public String getRelativeURL() {
        return mRelativeURL;
    }

    public void setRelativeURL(String relativeURL) {
        mRelativeURL = relativeURL;
    }

    public String getHostURL() {
        StringBuilder hostURL = new StringBuilder().append(mTargetProtocol)
                .append("://").append(mTargetName).append(":")
                .append(mTargetPort);
        return hostURL.toString();
    }

}
