/*
 * Sends one POST whose body is the message's entity to the host context's host and relative URL.
 * It accepts only a 200 reply with a non-empty body, and turns that body into a result object
 * through the inherited parseMessage. Each call builds its own client and post request, and
 * library failures are mapped to AppException kinds.
 */
package com.evdarel.mobile.service.module.comm.http;

import android.util.Log;

import com.evdarel.mobile.bjea.IBJEAMonitorAppContext;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

public class AppHttpPostRequestProcedure extends AppHttpRequestProcedure {
	
	public AppHttpPostRequestProcedure(IBJEAMonitorAppContext appContext, AppHttpHostContext hostContext) throws AppException {
		super(appContext, hostContext);
		// The superclass already rejects a null appContext; this adds the hostContext check.
		if(hostContext == null || appContext == null)
			throw AppException.argumentException("The argument \"hostContext\" is null");
	}

	@Override
	protected IInPushMessage sendRequest(IOutPushMessage message) throws AppException {
		HttpClient httpClient = getHttpClient();
		HttpPost postMethod   = getPostMethod();
		// A null message is not an instance either, so it also reaches the throw below.
		if(!(message instanceof AppHttpParams)) {
			throw AppException.argumentException("the argument["+message.getClass().getSimpleName()+"]"+"is not the instanceof AppHttpParams");
		}
		
		HttpResponse httpResponse = null;
		try {
			postMethod.setEntity(((AppHttpParams) message).getParams());
			httpResponse = httpClient.execute(mHostContext.getHttpHost(),postMethod);
			int httpStatusCode =  httpResponse.getStatusLine().getStatusCode();
			// Any status other than 200, other 2xx codes included, becomes an httpException
			// carrying the code.
			if(httpStatusCode != HttpStatus.SC_OK) {
				throw AppException.httpException(httpStatusCode);
			}
			
			HttpEntity httpEntity = httpResponse.getEntity();
			// The body is decoded with the entity's declared charset, or with ISO-8859-1 when it
			// declares none.
			String result = EntityUtils.toString(httpEntity);

			
			if(result == null || result.length() == 0)	{
				throw AppException.httpException(new RuntimeException("result is empty null"));
			}
			Log.d("AppHttpPostRequestProcedure",result);
			return parseMessage(result);
			
		} catch (ClientProtocolException e) {
			// This catch must come before the IOException one, because ClientProtocolException is
			// a subclass of it. Protocol errors therefore map to httpException, and other I/O
			// failures to ioException.
			throw AppException.httpException(e);
		} 
		catch (ParseException e) {
			throw AppException.httpException(e);
		} 
		catch (IOException e) {
			throw AppException.ioException(e);
		} 
		finally {
			// The client is this request's alone: shutting it down releases its connection.
			httpClient.getConnectionManager().shutdown();
		}
	}

}
