package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONObject;

/**
 * Base for results that arrive as a sequence of messages; isDone() tells
 * whether the last one has been received.
 */
public abstract class HttpMultipleStageMessageBaseInfo extends HttpResultBase {

    /**
     * True once no further stage message is expected for this result.
     */
    public abstract boolean isDone();

    /**
     * Subclasses cannot be built from JSON. Any JSON parse reaching here fails with a runtime
     * AppException.
     */
    @Override
    protected void parseMessage(JSONObject jsonObject) throws AppException {

        throw AppException.runtimeException(
                new UnsupportedOperationException(
                        "parseMessage(byte[] bytesData) is not support in HttpRecieveDownloadResultInfo"));
    }
}
