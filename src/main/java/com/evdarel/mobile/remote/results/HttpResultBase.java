/*
 * Common base for HTTP result messages. parseMessage(String) checks isStringMessage, parses the
 * text, takes the object at resultTypper.typedObject, stamps messageTime, and passes that object
 * to parseMessage(JSONObject). Subclasses override that method and call super first, so resultCode
 * and resultDetailsCode are set before they test them. getMessageDescription turns the two codes
 * into readable text. Subclasses supply the message type, the format flags and the byte parser.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpResultBase implements IInPushMessage {

    /**
     * Static, so one formatter is shared by all instances; it formats in the default time zone and
     * locale.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Every result reports this fixed origin through whereFrom.
     */
    protected String fromPlace = "WEBServer";
    protected int resultCode = 0;
    protected int resultDetailsCode = 0;
    /**
     * Stays null until a string reply has been parsed.
     */
    protected String messageTime = null;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultDetailsCode() {
        return resultDetailsCode;
    }

    public void setResultDetailsCode(int resultDetailsCode) {
        this.resultDetailsCode = resultDetailsCode;
    }

    @Override
    public String getMessageTime() {
        return messageTime;
    }

    protected void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    @Override
    public String getMessageDescription() {
        int resultCode = this.getResultCode();
        int resultDetailsCode = this.getResultDetailsCode();
        String description = "";
        switch (resultCode) {
        // The execution code is checked first; only when it is neither "executing" nor "error"
        // does the detail code choose the text.
        case RemoteConstsDefine.ACTION_EXECUTE_DEFAULT_CODE:
            description = "Request is executing...";
            break;
        case RemoteConstsDefine.ACTION_EXECUTE_ERROR_CODE:
            description = "Action executes error";
            break;
        default:
            switch (resultDetailsCode) {
            case RemoteConstsDefine.ACTION_DETAILS_OBJECT_MATCHED_CODE:
                description = "Information is found";
                break;
            case RemoteConstsDefine.ACTION_DETAILS_NO_OBJECT_FOUND_CODE:
                description = "No information is found";
                break;
            case RemoteConstsDefine.ACTION_DETAILS_NO_VEHICLE_FOUND_CODE:
                description = "Vehicle information is not matched";
                break;
            case RemoteConstsDefine.ACTION_DETAILS_FORCE_TERMINATED_CODE_CODE:
                description = "action is forced terminated";
                break;
            // An unknown detail code leaves the description as the empty string.
            default:
                break;
            }
            break;
        }
        return description;
    }

    @Override
    public String whereFrom() {
        return this.fromPlace;
    }

    @Override
    public long getMessageTag() {
        // HTTP results carry no tag, so -1 is always returned.
        return -1;
    }

    protected HttpResultBase() {
    }

    @Override
    public void parseMessage(String stringData) throws AppException {
        // When the subclass reports a non-string format, the call returns silently and no field
        // changes.
        if (isStringMessage()) {
            try {
                JSONObject respObj = new JSONObject(stringData);

                // Both levels are required: if "resultTypper" or "typedObject" is missing, an
                // AppException is thrown before any field changes.
                JSONObject typedObeject = respObj.getJSONObject("resultTypper").getJSONObject("typedObject");
                // The time is the local parse time, not a server value, and it is set before the
                // typed parse, so it stays set even if that parse throws.
                this.setMessageTime(df.format(new Date()));

                // Dynamic dispatch reaches the subclass override, which calls this class's version
                // first.
                this.parseMessage(typedObeject);
            } catch (JSONException e) {
                throw AppException.jsonException(e);
            }
        }
    }

    protected void parseMessage(
            JSONObject jsonObject) throws AppException {
        try {
            // Both codes are required; if either key is missing, a JSONException is wrapped as an
            // AppException, and if only the second is missing, the first is already stored.
            this.setResultCode(jsonObject.getInt("resultCode"));
            this.setResultDetailsCode(jsonObject.getInt("resultDetailsCode"));
        } catch (JSONException e) {
            throw AppException.jsonException(e);
        }
    }

    public abstract int getMessageType();

    public abstract boolean isBytesMessage();

    public abstract boolean isStringMessage();

    public abstract void parseMessage(
            byte[] bytesData) throws AppException;

}
