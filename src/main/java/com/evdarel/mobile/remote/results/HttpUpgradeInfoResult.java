/*
 * Holds the upgrade details a server returns as JSON: download URL, description, version code,
 * forced-upgrade flag and release time. The base class's parseMessage runs first, and then this
 * class reads its own five keys from the same object. Only JSON input is accepted: the byte-array
 * parser always throws, and the message flags report a string message.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUpgradeInfoResult extends HttpResultBase {
	public String getNewAppURL() {
		return newAppURL;
	}
	public void setNewAppURL(String newAppURL) {
		this.newAppURL = newAppURL;
	}
	public String getNewAppDescription() {
		return newAppDescription;
	}
	public void setNewAppDescription(String newAppDescription) {
		this.newAppDescription = newAppDescription;
	}
	public String getNewAppVersionCode() {
		return newAppVersionCode;
	}
	public void setNewAppVersionCode(String newAppVersionCode) {
		this.newAppVersionCode = newAppVersionCode;
	}
	public boolean isForcedUpgrade() {
		return isForcedUpgrade;
	}
	public void setForcedUpgrade(boolean isForcedUpgrade) {
		this.isForcedUpgrade = isForcedUpgrade;
	}
	public String getAppReleaseTime() {
		return appReleaseTime;
	}
	public void setAppReleaseTime(String appReleaseTime) {
		this.appReleaseTime = appReleaseTime;
	}
	@Override
	public int getMessageType() {
		// Type code 10 from RemoteConstsDefine identifies this result to callers.
		return RemoteConstsDefine.APP_DOWNLOAD_INFO_RESULT_OBJECT_TYPE;
	}
	@Override
	protected void parseMessage(JSONObject jsonObject) throws AppException {
		super.parseMessage(jsonObject);
		// getString and getBoolean throw JSONException when a key is missing or has the wrong
		// type, so any one of the four required keys can fail the whole parse. That failure
		// surfaces as an AppException of type 3. The description uses optString, so a missing
		// description does not fail the parse.
		try{
			this.newAppURL = jsonObject.getString(RemoteConstsDefine.DOWNLOAD_APP_SOFTWARE_URL_ARG_TAG);	
			this.newAppDescription = jsonObject.optString(RemoteConstsDefine.DOWNLOAD_APP_DESCRIPTION_ARG_TAG);
			this.newAppVersionCode = jsonObject.getString(RemoteConstsDefine.DOWNLOAD_APP_VERSION_CODE_ARG_TAG);
			this.isForcedUpgrade = jsonObject.getBoolean(RemoteConstsDefine.DOWNLOAD_APP_FORCEUPGRADE_ARG_TAG);
			this.appReleaseTime = jsonObject.getString(RemoteConstsDefine.DOWNLOAD_APP_RELEASETIME_ARG_TAG);
		}catch(JSONException e){
			throw AppException.jsonException(e);
		}
	}

	@Override
	public void parseMessage(byte[] bytesData) throws AppException {
		// Always throws, wrapping an UnsupportedOperationException as an AppException of type 1.
		throw AppException.runtimeException(
				new UnsupportedOperationException("parseMessage(byte[] bytesData) is not support in HttpUpgradeInfoResult"));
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
		return "HttpUpgradeInfoResult [newAppURL=" + newAppURL
				+ ", newAppDescription=" + newAppDescription
				+ ", newAppVersionCode=" + newAppVersionCode
				+ ", isForcedUpgrade=" + isForcedUpgrade
				+ ", appReleaseTime=" + appReleaseTime + "]";
	}

	private String newAppURL;
	private String newAppDescription;
	private String newAppVersionCode;
	/**
	 * Stays false until parseMessage sets it.
	 */
	private boolean isForcedUpgrade;
	private String appReleaseTime;
}
