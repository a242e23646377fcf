/*
 * Turns a list of name/value pairs into two forms at once. One is a multipart entity with one
 * UTF-8 text part per pair, returned by getParams. The other is a name=value& string that serves
 * as both the string message and the description. The byte form is refused.
 */
package com.evdarel.mobile.service.module.objects.http;

import com.evdarel.mobile.remote.results.RemoteConstsDefine;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.objects.SendMessageInfo;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class AppHttpParams extends SendMessageInfo {
    private MultipartEntity mParamsEntity;
    /**
     * Filled once in the constructor and only read afterwards by stringMessage and
     * getMessageDescription.
     */
    private StringBuffer mParamsString;

    public AppHttpParams(List<NameValuePair> namedParams) throws AppException {
        mParamsEntity = new MultipartEntity();
        mParamsString = new StringBuffer();
        try {
            for (NameValuePair paramPair : namedParams) {
                String paramName = paramPair.getName();
                String paramValue = paramPair.getValue();
                // The StringBody constructor with a Charset declares UnsupportedEncodingException,
                // which is why the loop sits inside the try.
                StringBody stringBody = new StringBody(paramPair.getValue(),
                        Charset.forName("UTF-8"));
                mParamsEntity.addPart(paramPair.getName(), stringBody);
                // No URL encoding is applied, and every pair ends with '&': pairs a=1 and b=2 give
                // "a=1&b=2&", and an empty list gives "".
                mParamsString.append(paramName).append('=').append(paramValue)
                        .append('&');
            }
        } catch (UnsupportedEncodingException e) {
            // The encoding failure is rethrown as the AppException built by ioException, so the
            // constructor declares only AppException.
            throw AppException.ioException(e);
        }
    }

    public MultipartEntity getParams() {
        return mParamsEntity;
    }

    @Override
    public byte[] bytesMessage() throws AppException {
        // The byte form is unsupported; the UnsupportedOperationException is wrapped by
        // AppException.runtimeException.
        throw AppException.runtimeException(new UnsupportedOperationException());
    }

    @Override
    public String stringMessage() throws AppException {
        return mParamsString.toString();
    }

    @Override
    public int getMessageType() {
        return RemoteConstsDefine.APP_HTTP_PARAM_MESSAGE_OBJECT_TYPE;
    }

    @Override
    public String getMessageDescription() {
        return mParamsString.toString();
    }
}
