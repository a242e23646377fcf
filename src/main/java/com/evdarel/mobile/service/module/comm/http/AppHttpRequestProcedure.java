/*
 * Base for HTTP exchange procedures. It keeps the host context, app context and latest request
 * params, and replays those params through sendOutMessage on start and restart. It gives
 * subclasses a fresh client per call and GET or POST requests carrying the user agent and cookie.
 * Replies are JSON whose resultTypper.objectType selects the result class, which then parses the
 * whole reply; subclasses build requests with these helpers and hand the reply body to
 * parseMessage.
 */
package com.evdarel.mobile.service.module.comm.http;

import com.evdarel.mobile.bjea.IBJEAMonitorAppContext;
import com.evdarel.mobile.remote.results.HttpAutoSummariesResult;
import com.evdarel.mobile.remote.results.HttpAutoSummaryResult;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummariesResult;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummaryResult;
import com.evdarel.mobile.remote.results.HttpLoginResult;
import com.evdarel.mobile.remote.results.HttpMakeMaskedSmsResult;
import com.evdarel.mobile.remote.results.HttpRemoteControlResponsesResult;
import com.evdarel.mobile.remote.results.HttpSendTerminalCommandResult;
import com.evdarel.mobile.remote.results.HttpSimpleResult;
import com.evdarel.mobile.remote.results.HttpUpgradeInfoResult;
import com.evdarel.mobile.remote.results.RemoteConstsDefine;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.comm.context.AppAbstractSyncMessageExchangeProcedure;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;
import com.evdarel.mobile.service.module.utilities.http.AppHttpUtility;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppHttpRequestProcedure extends AppAbstractSyncMessageExchangeProcedure {

	/**
	 * Stored by reference, so setRelativeURL changes the very context object the caller passed in.
	 * Its relative URL is the request URI of every GET and POST built here.
	 */
	protected AppHttpHostContext mHostContext;
	/**
	 * Holds the last params sent or set. start and restart resend them, and getGetMethod builds
	 * its query from them.
	 */
	protected AppHttpParams mHttpParams;
	protected IBJEAMonitorAppContext mAppContext;
	
	public AppHttpRequestProcedure(IBJEAMonitorAppContext appContext, AppHttpHostContext hostContext) throws AppException {
		// Only appContext is checked here. A null hostContext is accepted and first fails when a
		// URL is read or set.
		if(appContext == null) {
			throw AppException.argumentException("The argument \"hostContext\" is null");
		}
		mHostContext = hostContext;
		mAppContext = appContext;
	}
	
	public void setRelativeURL(String relativeURL) {
		mHostContext.setRelativeURL(relativeURL);
	}
	
	public String getRelativeURL(){
		return mHostContext.getRelativeURL();
	}
	
	public AppHttpParams getHttpParams() {
		return mHttpParams;
	}
	
	/**
	 * Rejecting null here means start and restart fail only when no params were ever given.
	 */
	public void setHttpParams(AppHttpParams httpParams) throws AppException {
		if(httpParams == null)
			throw AppException.argumentException("The argument \"httpParams\" is null");
		mHttpParams = httpParams;
	}

	@Override
	public void start() throws AppException {
		// start and restart both resend the last params and do not differ in what they send.
		if(mHttpParams == null)
			throw AppException.runtimeException(new NullPointerException("the argument \"mHttpParams\" is null"));
		sendOutMessage(mHttpParams);
	}
	
	@Override
	public void sendOutMessage(IOutPushMessage message) throws AppException {
		// Remembering the params before delegating makes restart repeat the most recent
		// AppHttpParams sent, not only the one given to setHttpParams.
		if(message instanceof AppHttpParams)
			mHttpParams = (AppHttpParams)message;
		super.sendOutMessage(message);
	}
	
	@Override
	public void stop() throws AppException {
	}
	
	@Override
	public void restart() throws AppException {
		if(mHttpParams == null)
			throw AppException.runtimeException(new NullPointerException("the argument \"mHttpParams\" is null"));
		sendOutMessage(mHttpParams);
	}
	//----------------------------------------------------------------------------
	// http client
	//----------------------------------------------------------------------------
	
	protected HttpClient getHttpClient() {
		// Each call makes a new client that the caller owns. The caller must shut its connection
		// manager down, as the POST subclass does in its finally block.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// The default retry handler retries a failed request up to three times.
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler());
		// Both keys are HttpClient's connection and socket timeout parameters, in milliseconds, so
		// 100000 gives 100 seconds each.
		httpClient.getParams().setParameter("http.connection.timeout", 100000);
		httpClient.getParams().setParameter("http.socket.timeout", 100000);
		
		return httpClient;
	}

	//----------------------------------------------------------------------------
	// http post/get method
	//----------------------------------------------------------------------------
	
	protected HttpPost getPostMethod(){
		// The relative URL alone is the request URI. The POST subclass supplies the host by
		// executing against the context's HttpHost.
		HttpPost postMethod = new HttpPost(mHostContext.getRelativeURL());
	
		String  cookie      = mAppContext.getCookie();
		// The Cookie header is sent only for a non-null, non-empty cookie.
		if(cookie != null && !cookie.equals("")){
			postMethod.setHeader("Cookie",cookie);
		}
		postMethod.setHeader("User-Agent",AppHttpUtility.getUserAgent(mAppContext));
		postMethod.getParams().setParameter("; charset=", "UTF-8");
		postMethod.getParams().setParameter("Content-Encoding", "UTF-8");
		
		return postMethod;
	
	}
	
	protected HttpGet getGetMethod() throws AppException{
		// mHttpParams must already be set. The query is whatever its stringMessage returns,
		// appended to the relative URL after a question mark.
		HttpGet getMethod=new HttpGet(mHostContext.getRelativeURL()+"?"+mHttpParams.stringMessage());
		getMethod.setHeader("User-Agent",AppHttpUtility.getUserAgent(mAppContext));
		getMethod.setHeader("Cookie",mAppContext.getCookie());
		return getMethod;
	}
	
	//----------------------------------------------------------------------------
	// parseMessage
	//----------------------------------------------------------------------------

	// Picks the result class from resultTypper.objectType and lets it parse the message
	protected IInPushMessage parseMessage(String jsonMessage) throws AppException {
		// An empty reply is rejected before any JSON parsing.
		if(jsonMessage == null || jsonMessage.length() == 0)
			throw AppException.runtimeException(new NullPointerException("The argument \"jsonMessage\" is null or empty" + jsonMessage));

		try {
			JSONObject jsonObject = new JSONObject(jsonMessage);
			// The reply must be an object holding an object resultTypper with an integer
			// objectType, such as {"resultTypper":{"objectType":N},...}. A missing or mistyped key
			// raises JSONException, which is reported as jsonException.
			JSONObject rpcResultTypper = jsonObject.getJSONObject("resultTypper");
			int objectType = rpcResultTypper.getInt("objectType");
			IInPushMessage inPushMessage = instanceInPushMessageByType(objectType);
			// The full reply text, not only resultTypper, is given to the result object to parse.
			if (inPushMessage.isStringMessage())
				inPushMessage.parseMessage(jsonMessage);
			else
				inPushMessage.isBytesMessage();
			return inPushMessage;
		} catch (JSONException e) {
			throw AppException.jsonException(e);
		}

	}
	
	/**
	 * Maps each known type constant to a new, empty result object, so the type alone decides the
	 * class.
	 */
	protected IInPushMessage instanceInPushMessageByType(int objectType) throws AppException {
		IInPushMessage inPushMessage = null;
		switch (objectType) {
		case RemoteConstsDefine.LOGIN_RESULT_OBJECT_TYPE:
			inPushMessage = new HttpLoginResult();
			break;
		case RemoteConstsDefine.QUERY_AUTO_SUMMARY_RESULT_OBJECT_TYPE:
			inPushMessage = new HttpAutoSummaryResult();
			break;
		case RemoteConstsDefine.QUERY_AUTO_LATEST_SUMMARY_UPLOAD_INFO_RESULT_OBJECT_TYPE:
			inPushMessage = new HttpJACTerminalUploadSummaryResult();
			break;
		// These two types share one result class, as do the two types that share a class below.
		case RemoteConstsDefine.QUERY_AUTO_SUMMARY_LIKE_TEMINALPID_RESULT_OBJECT_TYPE:
		case RemoteConstsDefine.QUERY_AUTO_SUMMARY_LIKE_LICENSE_RESULT_OBJECT_TYPE:
			inPushMessage = new HttpAutoSummariesResult();
			break;
		case RemoteConstsDefine.QUERY_AUTO_HISTORY_SUMMARIES_UPLOAD_INFO_RESULT_OBJECT_TYPE:
			inPushMessage = new HttpJACTerminalUploadSummariesResult();
			break;
			
		case RemoteConstsDefine.QUERY_VEHICLE_CONTROL_SMS_INFO_RESULT_OBJECT_TYPE:
		case RemoteConstsDefine.MAKE_VEHICLE_CONTROL_SMS_INFO_RESULT_OBJECT_TYPE:

			inPushMessage = new HttpMakeMaskedSmsResult();
			break;
		case RemoteConstsDefine.APP_JAC_NE_SIMPLE_INFO_RESULT_OBJECT_TYPE:
			inPushMessage = new HttpSimpleResult();
			break;
		case RemoteConstsDefine.QUERY_APP_UPGRADE_INFO_OBJECT_TYPE:
			inPushMessage = new HttpUpgradeInfoResult();
			break;
		case RemoteConstsDefine.SEND_TERMINAL_COMMAND_OBJECT_TYPE:
			inPushMessage = new HttpSendTerminalCommandResult();
			break;
		case RemoteConstsDefine.REMOTE_CONTROL_RESPONSE_OBJECT_TYPE:
			inPushMessage = new HttpRemoteControlResponsesResult();
			break;
		// An objectType with no case above becomes an unknownException wrapping
		// ClassNotFoundException, so this method never returns null.
		default:
			throw AppException.unknownException(new ClassNotFoundException("No such objectType[" + objectType + "] matched in RemoteConstsDefine"));
		}
		return inPushMessage;
	}

}
