/*
 * Collects remote-control responses from a paged JSON reply. The paged base reads the codes and
 * paging fields first; then, on success plus matched, each element of "resultList" becomes an item
 * holding a terminal PID and a response string. Items are appended in array order to a list
 * created in the constructor, and the getter hands out that same list.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRemoteControlResponsesResult extends HttpPagedResultBase {

    private List<RemoteControlResponseItem> remoteControlResponses;

    public HttpRemoteControlResponsesResult() {
        // Created here, so the getter never returns null, even when no reply has been parsed.
        remoteControlResponses = new LinkedList<RemoteControlResponseItem>();
    }

    /**
     * Inner, non-static class: each item belongs to an outer result, and its private setters are
     * reachable from the outer parser, so outside code can read items but not change them.
     */
    public class RemoteControlResponseItem {
        private String terminalPID;

        private String responseString;

        public String getTerminalPID() {
            return terminalPID;
        }

        private void setTerminalPID(String devicePID) {
            this.terminalPID = devicePID;
        }

        public String getResponseString() {
            return responseString;
        }

        private void setResponseString(String responseString) {
            this.responseString = responseString;
        }
    }

    @Override
    public void parseMessage(
            byte[] bytesData) throws AppException {
        throw AppException.runtimeException(
                new UnsupportedOperationException(
                        "parseMessage(byte[] bytesData) is not support in HttpRemoteControlResponseResult"));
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
        return RemoteConstsDefine.REMOTE_CONTROL_RESPONSE_OBJECT_TYPE;
    }

    @Override
    protected void parseMessage(JSONObject jsonObject) throws AppException {
        super.parseMessage(jsonObject);
        try {
            // Only success plus matched fills the list; for other code pairs it stays as it was,
            // usually empty.
            if (resultCode == RemoteConstsDefine.ACTION_EXECUTE_SUCCESS_CODE
                    && resultDetailsCode == RemoteConstsDefine.ACTION_DETAILS_OBJECT_MATCHED_CODE) {
                // "resultList" is required in that case; if it is absent, a JSONException is
                // wrapped and thrown.
                JSONArray array = jsonObject.getJSONArray("resultList");

                int objectCount = array.length();
                for (int i = 0; i < objectCount; ++i) {
                    // Each element needs both "terminalPID" and "responseString"; if one is
                    // missing, the parse stops and items already added stay in the list.
                    JSONObject jsonObj = array.getJSONObject(i);
                    RemoteControlResponseItem resItem = new RemoteControlResponseItem();
                    resItem.setTerminalPID(
                            jsonObj.getString("terminalPID"));
                    resItem.setResponseString(
                            jsonObj.getString("responseString"));
                    // Appends without clearing, so parsing a second reply into the same object
                    // adds its items after the earlier ones.
                    this.remoteControlResponses.add(resItem);

                }
            }
        } catch (JSONException e) {
            throw AppException.jsonException(e);
        }

    }

    public List<RemoteControlResponseItem> getRemoteControlResponseList() {
        // Returns the internal list itself, so changes made by callers are seen by this object and
        // by later getter calls.
        return this.remoteControlResponses;
    }

}
