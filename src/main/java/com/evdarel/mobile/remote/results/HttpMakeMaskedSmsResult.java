/*
 * Carries a masked SMS text returned by the server for vehicle control, read from the JSON reply.
 * The text is read leniently, whatever the result codes, and can only be set by parsing.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONObject;

public class HttpMakeMaskedSmsResult extends HttpResultBase {

    private String maskSMSContent;

    @Override
    public void parseMessage(
            byte[] bytesData) throws AppException {
        // Byte replies are not supported; only the text path parses this result.
        throw AppException.runtimeException(
                new UnsupportedOperationException(
                        "parseMessage(byte[] bytesData) is not support in MakeMaskedSmsResult"));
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
    protected void parseMessage(JSONObject jsonObject) throws AppException {
        super.parseMessage(jsonObject);
        // Read even when resultCode reports failure; optString leaves an empty string when
        // "maskSMSContent" is absent.
        this.setMaskSMSContent(jsonObject.optString("maskSMSContent"));
    }

    @Override
    public int getMessageType() {
        return RemoteConstsDefine.QUERY_VEHICLE_CONTROL_SMS_INFO_RESULT_OBJECT_TYPE;
    }

    public final String getMaskSMSContent() {
        return maskSMSContent;
    }

    /**
     * Private, so the content changes only through parseMessage.
     */
    private final void setMaskSMSContent(String maskSMSContent) {
        this.maskSMSContent = maskSMSContent;
    }
}
