/*
 * HTTP listener bound to a request handler; a null handler is rejected only after the superclass
 * constructor, since Java requires that call to come first.
 */
package com.evdarel.mobile.bjea;

import com.evdarel.mobile.bjea.handlers.BJEARequestBaseHandler;
import com.evdarel.mobile.service.module.comm.http.AppHttpRequestHandlerListener;

public class BJEAMonitorHttpListener extends AppHttpRequestHandlerListener {

	public BJEAMonitorHttpListener(BJEARequestBaseHandler handler) throws BJEAMonitorAppException {
		super(handler);
		if (handler == null) {
			throw BJEAMonitorAppException
					.argumentException("handler is null");
		}
	}

}
