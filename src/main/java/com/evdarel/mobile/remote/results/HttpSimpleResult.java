/*
 * Minimal text result holding only the inherited result codes, with its own message type; byte
 * replies are always rejected.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

public class HttpSimpleResult extends HttpResultBase {

    @Override
    public void parseMessage(
            byte[] bytesData) throws AppException {
        // Only text replies are supported, so this always throws an AppException.
        throw AppException.runtimeException(
                new UnsupportedOperationException(
                        "parseMessage(byte[] bytesData) is not support in LoginResult"));

    }

    @Override
    public boolean isBytesMessage() {
        return false;
    }

    @Override
    public boolean isStringMessage() {
        return true;
    }

    @Override
    public int getMessageType() {
        return RemoteConstsDefine.APP_JAC_NE_SIMPLE_INFO_RESULT_OBJECT_TYPE;
    }

}
