/*
 * Carries the outcome of a login request: the shared result codes plus the user's real name and a
 * mobile auto id. Unlike most siblings, it reads these two keys whether or not the request
 * succeeded, using lenient lookups that never throw.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONObject;

public class HttpLoginResult extends HttpResultBase {

    private String realName;
    private int _mobileAutoId;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getMobileAutoId() {
        return _mobileAutoId;
    }

    public void setMobileAutoId(int mobileAutoId) {
        _mobileAutoId = mobileAutoId;
    }

    @Override
    public int getMessageType() {
        return RemoteConstsDefine.APP_LOGIN_RESULT_OBJECT_TYPE;
    }

    @Override
    public void parseMessage(
            byte[] bytesData) throws AppException {

        // Login replies come only as text, so the byte path always fails with an AppException.
        throw AppException.runtimeException(
                new UnsupportedOperationException(
                        "parseMessage(byte[] bytesData) is not support in LoginResult"));
    }

    @Override
    protected void parseMessage(JSONObject jsonObject) throws AppException {
        super.parseMessage(jsonObject);
        // No success check guards these reads: optString gives "" and optInt gives 0 when a key is
        // missing, so a failed login yields an empty name and id 0 instead of an exception.
        this.setRealName(jsonObject.optString("realName"));
        this.setMobileAutoId(jsonObject.optInt("mobileAutoId"));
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
    public String toString() {
        // Shows only the name and the two codes; the mobile auto id is left out of the dump.
        return "HttpLoginResult [realName=" + realName + ", resultCode="
                + resultCode + ", resultDetailsCode=" + resultDetailsCode
                + "]";
    }
}
