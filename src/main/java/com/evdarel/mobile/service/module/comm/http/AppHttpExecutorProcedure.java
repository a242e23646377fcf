/*
 * Wraps an AppHttpRequestProcedure as a Runnable so a request can run on another thread. The
 * setters check their arguments and forward the relative URL, the request parameters and the
 * listeners to the wrapped procedure, and run() starts it. An AppException from the procedure is
 * only printed and goes no further.
 */
package com.evdarel.mobile.service.module.comm.http;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.util.List;

import org.apache.http.NameValuePair;

public class AppHttpExecutorProcedure implements Runnable {

    private AppHttpRequestProcedure mRequestProcedure;

    public AppHttpExecutorProcedure(AppHttpRequestProcedure httpRequestProcedure)
            throws AppException {
        if (httpRequestProcedure == null) {
            throw AppException
                    .argumentException("The argument \"httpRequestProcedure\" is null");
        }
        mRequestProcedure = httpRequestProcedure;
    }

    /**
     * Rejects null here so that no null listener reaches the wrapped procedure's list.
     */
    public void addListener(AppHttpRequestHandlerListener listener)
            throws AppException {
        if (listener == null) {
            throw AppException
                    .argumentException("The argument \"listener\" is null or empty");
        }
        mRequestProcedure.addMessageListener(listener);
    }

    public void clearAllListeners() {
        mRequestProcedure.clearMessageListener();
    }

    @Override
    public void run() {
        // run() cannot throw checked exceptions, so a failure from start() is only printed here
        // and does not reach the thread's caller.
        try {
            mRequestProcedure.start();
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null and empty URLs are rejected before they reach the wrapped procedure.
     */
    public void setURL(String relatvieURL) throws AppException {
        if (relatvieURL == null || relatvieURL.length() == 0) {
            throw AppException
                    .argumentException("The argument \"relatvieURL\" is null or empty");
        }
        mRequestProcedure.setRelativeURL(relatvieURL);
    }

    public String getURL() {
        return mRequestProcedure.getRelativeURL();
    }

    /**
     * The list is wrapped in AppHttpParams; an empty list is rejected, so a request with no
     * parameters cannot be set up through this method.
     */
    public void setParams(List<NameValuePair> params) throws AppException {
        if (params == null || params.isEmpty()) {
            throw AppException
                    .argumentException("The argument \"params\" is null or empty");
        }
        AppHttpParams httpParams = new AppHttpParams(params);
        mRequestProcedure.setHttpParams(httpParams);
    }
}
