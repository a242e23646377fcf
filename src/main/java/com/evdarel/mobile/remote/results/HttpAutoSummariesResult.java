/*
 * Parses a paged server reply into a list of AutoSummaryItem records.
 * HttpPagedResultBase.parseMessage(JSONObject) runs first, and the inherited resultCode and
 * resultDetailsCode then decide whether anything else is read. Only a success code with an
 * object-matched details code reads the resultList array, and each element becomes one item
 * appended to autoSummariesList. The result is built only from JSON text: the byte[] overload
 * always throws, and isBytesMessage and isStringMessage report this to callers.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpAutoSummariesResult extends HttpPagedResultBase {

    /**
     * A non-static inner class, so each item keeps a reference to its enclosing result and can
     * only be created through an HttpAutoSummariesResult instance.
     */
    public class AutoSummaryItem {
        private long autoID;
        private String autoLicense;
        private String simCode;
        private String terminalPID;
        private String protocolName;
        private String protocolCode;

        public String getProtocolName() {
            return protocolName;
        }

        public void setProtocolName(String protocolName) {
            this.protocolName = protocolName;
        }

        public String getProtocolCode() {
            return protocolCode;
        }

        public void setProtocolCode(String protocolCode) {
            this.protocolCode = protocolCode;
        }

        public long getAutoID() {
            return autoID;
        }

        public void setAutoID(long autoID) {
            this.autoID = autoID;
        }

        public String getAutoLicense() {
            return autoLicense;
        }

        public void setAutoLicense(String autoLicense) {
            this.autoLicense = autoLicense;
        }

        public String getSimCode() {
            return simCode;
        }

        public void setSimCode(String simCode) {
            this.simCode = simCode;
        }

        public String getTerminalPID() {
            return terminalPID;
        }

        public void setTerminalPID(String terminalPID) {
            this.terminalPID = terminalPID;
        }

        @Override
        public String toString() {
            return "AutoSummaryItem [autoID=" + autoID + ", autoLicense="
                    + autoLicense + ", simCode=" + simCode + ", terminalPID="
                    + terminalPID + ", protocolName=" + protocolName
                    + ", protocolCode=" + protocolCode + "]";
        }

    }

    /**
     * Starts empty and is only appended to, so parsing twice into the same instance accumulates
     * items; the getter returns this live list, not a copy.
     */
    private List<AutoSummaryItem> autoSummariesList = new LinkedList<AutoSummaryItem>();

    public List<AutoSummaryItem> getAutoSummariesList() {
        return autoSummariesList;
    }

    @Override
    public void parseMessage(byte[] bytesData) throws AppException {
        // Always fails, wrapping UnsupportedOperationException in an AppException.
        throw AppException
                .runtimeException(new UnsupportedOperationException(
                        "parseMessage(byte[] bytesData) is not support in HttpAutoSummariesResult"));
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

        // Any other result or details code leaves the list empty, the same outcome as a matched
        // reply whose resultList has no elements.
        if (resultCode == RemoteConstsDefine.ACTION_EXECUTE_SUCCESS_CODE) {
            switch (resultDetailsCode) {
                case RemoteConstsDefine.ACTION_DETAILS_OBJECT_MATCHED_CODE:
                    try {
                        // Throws if resultList is missing or not an array; the catch turns that
                        // into an AppException.
                        JSONArray searchItems = jsonObject
                                .getJSONArray("resultList");
                        int objectCount = searchItems.length();
                        for (int idx = 0; idx < objectCount; ++idx) {
                            JSONObject currentSummaryItem = searchItems
                                    .getJSONObject(idx);
                            AutoSummaryItem tStoredItem = new AutoSummaryItem();
                            // All six keys are read with strict getters, so one missing or
                            // mistyped key in any element aborts the parse, while items already
                            // appended from earlier elements stay in the list.
                            tStoredItem.setAutoID(currentSummaryItem
                                    .getLong("autoID"));
                            tStoredItem.setAutoLicense(currentSummaryItem
                                    .getString("autoLicense"));
                            tStoredItem.setSimCode(currentSummaryItem
                                    .getString("simCode"));
                            tStoredItem.setTerminalPID(currentSummaryItem
                                    .getString("terminalPID"));

                            tStoredItem.setProtocolName(currentSummaryItem
                                    .getString("protocolName"));
                            tStoredItem.setProtocolCode(currentSummaryItem
                                    .getString("protocolCode"));

                            // Appending in index order keeps the server's array order.
                            this.autoSummariesList.add(tStoredItem);
                        }
                    } catch (JSONException je) {
                        throw AppException.jsonException(je);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getMessageType() {
        // Identifies this result kind by the auto-summaries constant rather than by its class.
        return RemoteConstsDefine.APP_AUTO_SUMMARIES_RESULT_OBJECT_TYPE;
    }

    @Override
    public String toString() {
        return "HttpAutoSummariesResult [autoSummariesList=" + autoSummariesList
                + "]";
    }

}
