/*
 * Adapts the connected host context to HTTP by building it around an HttpTargetAddress and
 * exposing that address's relative URL and an HttpHost for it. Every accessor casts the stored
 * address to HttpTargetAddress.
 */
package com.evdarel.mobile.service.module.comm.http;

import com.evdarel.mobile.service.module.objects.address.ConnectedHostContext;
import com.evdarel.mobile.service.module.objects.address.HttpTargetAddress;

import org.apache.http.HttpHost;

public class AppHttpHostContext extends ConnectedHostContext {

    public AppHttpHostContext(String hostName) {
        super(new HttpTargetAddress(hostName));
    }

    public AppHttpHostContext(String hostName, int hostPort) {
        super(new HttpTargetAddress(hostName, hostPort));
    }

    /**
     * Stores the relative URL on the shared address, so the download and GET procedures that read
     * it through this context see the new value.
     */
    public void setRelativeURL(String relativeURL) {
        ((HttpTargetAddress) getHostAddress()).setRelativeURL(relativeURL);
    }

    public String getRelativeURL() {
        return ((HttpTargetAddress) getHostAddress()).getRelativeURL();
    }
    
    /**
     * A new HttpHost is built on each call from the address's name, port and protocol, so changes
     * to the address show up on the next call.
     */
    public HttpHost getHttpHost() {
        HttpTargetAddress httpTargetAddress = (HttpTargetAddress) getHostAddress();
        return new HttpHost(httpTargetAddress.getTargetName(), httpTargetAddress.getTargetPort(), httpTargetAddress.getTargetProtocol());
    }
}
