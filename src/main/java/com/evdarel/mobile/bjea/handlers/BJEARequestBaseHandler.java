/*
 * Base Handler that turns messages into three request callbacks: what 1 carries the AppHttpParams
 * before a request, 2 the HttpResultBase result, 3 an AppException failure. Subclasses implement
 * the callbacks, which run on the Looper this Handler is bound to.
 */
package com.evdarel.mobile.bjea.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.remote.results.HttpResultBase;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

/**
 * 
 * <p>
 * 请求Base Handler
 * 
 * */
public abstract class BJEARequestBaseHandler extends Handler {

	private Context mContext = null;

	public BJEARequestBaseHandler(Context _context) {
		mContext = _context;

	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must match the type for its what value or the cast throws ClassCastException;
		// other what values are ignored.
		switch (msg.what) {
		// 请求前
		case 1:
			onPreHttpRequest((AppHttpParams) msg.obj);
			break;

		// 请求结果
		case 2:
			onAfterHttpRequest((HttpResultBase)msg.obj);
			break;
			
		// 请求异常
		case 3:
			// The failure is wrapped as a module exception, whose description is the cause's stack
			// trace joined into one string.
			onExceptionHttpRequest(BJEAMonitorAppException.moduleException((AppException)msg.obj));
			break;
	
		default:
			break;
		}
	}
	
	protected abstract void onPreHttpRequest(AppHttpParams params) throws BJEAMonitorAppException;
	
	protected abstract void onAfterHttpRequest(HttpResultBase httpResult) throws BJEAMonitorAppException;
	
	protected abstract void onExceptionHttpRequest(BJEAMonitorAppException exception) throws BJEAMonitorAppException;
	
	

}
