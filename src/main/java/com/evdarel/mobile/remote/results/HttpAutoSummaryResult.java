/*
 * Holds one summary record, parsed from the top level of a JSON reply rather than from a
 * resultList array. Fields start at -1 and empty strings. parseMessage(JSONObject) lets
 * HttpResultBase parse first, then overwrites the fields only when the inherited resultCode and
 * resultDetailsCode show success with an object match; otherwise the defaults remain.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpAutoSummaryResult extends HttpResultBase {
    private long autoID;
    private String autoLicense;
    private String simCode;
    private String terminalPID;

    private String protocolName;
    private String protocolCode;

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolCode() {
        return protocolCode;
    }

    public HttpAutoSummaryResult() {
        // These defaults survive any reply that is not a matched success, so an autoID of -1 marks
        // that case unless the server itself sends -1.
        this.autoID = -1;
        this.autoLicense = "";
        this.simCode = "";
        this.terminalPID = "";
        this.protocolName = "";
        this.protocolCode = "";
    }

    public long getAutoID() {
        return autoID;
    }

    public String getAutoLicense() {
        return autoLicense;
    }

    public String getSimCode() {
        return simCode;
    }

    public String getTerminalPID() {
        return terminalPID;
    }

    @Override
    public void parseMessage(byte[] bytesData) throws AppException {
        // Always fails; this result is parsed only from JSON text.
        throw AppException
                .runtimeException(new UnsupportedOperationException(
                        "parseMessage(byte[] bytesData) is not support in HttpAutoSummaryResult"));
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
        // Identifies this as the single-summary kind, distinct from the paged summaries constant.
        return RemoteConstsDefine.APP_AUTO_SUMMARY_RESULT_OBJECT_TYPE;
    }

    @Override
    protected void parseMessage(JSONObject jsonObject) throws AppException {
        super.parseMessage(jsonObject);

        if (resultCode == RemoteConstsDefine.ACTION_EXECUTE_SUCCESS_CODE) {
            switch (resultDetailsCode) {
                case RemoteConstsDefine.ACTION_DETAILS_OBJECT_MATCHED_CODE:
                    try {
                        // Fields are assigned one by one, so a key missing midway throws after the
                        // earlier fields are already updated, with the later ones still at their
                        // defaults.
                        this.autoID = jsonObject.getLong("autoID");
                        this.autoLicense = jsonObject.getString("autoLicense");
                        this.simCode = jsonObject.getString("simCode");
                        this.terminalPID = jsonObject.getString("terminalPID");
                        this.protocolName = jsonObject
                                .getString("protocolName");
                        this.protocolCode = jsonObject
                                .getString("protocolCode");
                    } catch (JSONException je) {
                        // Surfaces as an AppException wrapping the JSONException.
                        throw AppException.jsonException(je);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return "HttpAutoSummaryResult [autoID=" + autoID + ", autoLicense="
                + autoLicense + ", simCode=" + simCode + ", terminalPID="
                + terminalPID + ", protocolName=" + protocolName
                + ", protocolCode=" + protocolCode + "]";
    }
}
