/*
 * Result of sending a command to a terminal, carrying only the shared result codes, which are
 * parsed from a JSON reply; the byte path always throws.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONObject;

public class HttpSendTerminalCommandResult extends HttpResultBase {
	
	@Override
	public void parseMessage(byte[] bytesData) throws AppException {
		throw AppException.runtimeException(
        		new UnsupportedOperationException(
        				"parseMessage(byte[] bytesData) is not support in LoginResult"));
	}

	@Override
	protected void parseMessage(JSONObject jsonObject) throws AppException {
		// Adds nothing to the base parse: only resultCode and resultDetailsCode are read.
		super.parseMessage(jsonObject);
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
		return RemoteConstsDefine.SEND_TERMINAL_COMMAND_OBJECT_TYPE;
	}

}
