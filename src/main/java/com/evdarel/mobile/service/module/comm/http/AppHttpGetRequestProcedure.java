/*
 * Sends a GET request to the configured host and turns the response body into an incoming message.
 * The client and the GET method come from the base request procedure; the response must have
 * status 200 and a non-empty body, and the body text is handed to parseMessage. Protocol and parse
 * failures become HTTP exceptions, other IO failures become IO exceptions, and the client's
 * connection manager is shut down in every case.
 */
package com.evdarel.mobile.service.module.comm.http;

import android.util.Log;

import com.evdarel.mobile.bjea.BJEAMonitorAppContext;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class AppHttpGetRequestProcedure extends AppHttpRequestProcedure {

    public AppHttpGetRequestProcedure(BJEAMonitorAppContext appContext,
            AppHttpHostContext hostContext) throws AppException {
        super(appContext, hostContext);
        // The check runs after super has already received the arguments, because the call to super
        // must come first.
        if (hostContext == null || appContext == null) {
            throw AppException
                    .argumentException("The argument \"hostContext\" is null");
        }
    }

    @Override
    protected IInPushMessage sendRequest(IOutPushMessage message)
            throws AppException {


        HttpClient httpClient = getHttpClient();

        HttpGet getMethod = getGetMethod();

        try {

            // The blocking network call; the target host comes from the host context.
            HttpResponse httpResponse = httpClient.execute(
                    mHostContext.getHttpHost(), getMethod);
            int httpStatusCode = httpResponse.getStatusLine().getStatusCode();
            // Any status other than 200, including other 2xx codes, is raised with that status
            // code.
            if (httpStatusCode != HttpStatus.SC_OK) {
                throw AppException.httpException(httpStatusCode);
            }

            HttpEntity httpEntity = httpResponse.getEntity();

            // EntityUtils reads the whole entity into one string, using ISO-8859-1 when the entity
            // declares no charset.
            String result = EntityUtils.toString(httpEntity);

            if (result == null || result.isEmpty()) {
                throw AppException.httpException(new RuntimeException(
                        "result is empty null"));
            }

            Log.d("AppHttpPostRequestProcedure", result);

            // Exceptions from parseMessage propagate after the finally block has shut the client
            // down.
            return parseMessage(result);

        } catch (ClientProtocolException e) {
            throw AppException.httpException(e);
        } catch (ParseException e) {
            throw AppException.httpException(e);
        } catch (IOException e) {
            throw AppException.ioException(e);
        } finally {
            // The client is this request's alone: shutting it down releases its connection.
            httpClient.getConnectionManager().shutdown();
        }
    }

}
