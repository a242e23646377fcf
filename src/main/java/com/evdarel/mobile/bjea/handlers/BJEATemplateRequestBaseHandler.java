/*
 * Typed variant of the request handler: it forwards the pre-request callback unchanged and casts
 * the result to T before passing it to onAfterRequest. Subclasses pick T and implement the two
 * typed callbacks instead of the untyped ones.
 */
package com.evdarel.mobile.bjea.handlers;

import android.content.Context;

import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.remote.results.HttpResultBase;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

public abstract class BJEATemplateRequestBaseHandler<T extends HttpResultBase> extends
		BJEARequestBaseHandler {

	public BJEATemplateRequestBaseHandler(Context _context) {
		super(_context);
	}

	@Override
	protected void onPreHttpRequest(AppHttpParams params)
			throws BJEAMonitorAppException {
		onPreRequest(params);

	}

	@Override
	protected void onAfterHttpRequest(HttpResultBase httpResultBase)
			throws BJEAMonitorAppException {
		try {
			// The cast to T is unchecked after erasure; a wrong result type fails with
			// ClassCastException inside the subclass call and is caught below.
			onAfterRequest((T)httpResultBase);
		} catch (BJEAMonitorAppException e) {
			// The declared exception goes on to the caller, as Errors do.
			throw e;
		} catch (Exception e) {
			// Any other Exception from onAfterRequest is only printed, not rethrown.
			e.printStackTrace();
		}
		

	}

	protected abstract void onPreRequest(AppHttpParams params)
			throws BJEAMonitorAppException;

	protected abstract void onAfterRequest(T httpResultBase)
			throws BJEAMonitorAppException;

}
