package com.evdarel.mobile.bjea;

import android.util.AndroidException;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.spi.IException;

/**
 * <p>异常类
 * */
public class BJEAMonitorAppException extends RuntimeException implements
		IException {

	private Exception mBJEAException; // 原始异常信息

	private String bjeaExceptionDescription; // 异常描述

	/**
	 * Type codes: 1 module, 2 android, 3 argument, 4 unknown, 5 invalid return. Types 1, 3 and 4
	 * flatten the stack trace into the description. Type 2 takes the wrapped exception's class and
	 * message. Any other type leaves the description empty.
	 */
	protected BJEAMonitorAppException(int bjeaExceptionType, Exception e) {
		super();
		this.mBJEAException = e;

		bjeaExceptionDescription = "";

		switch (bjeaExceptionType) {
		case 1:
		case 3:
		case 4:
			StackTraceElement[] elemens = e.getStackTrace();
			for (int i = 0; i < elemens.length; i++) {
				// Frames are joined with no separator between them.
				bjeaExceptionDescription += elemens[i].toString();
			}

			break;
		case 2:
			bjeaExceptionDescription = e.toString();
			break;
		default:
			break;
		}
	}

	public static BJEAMonitorAppException androidException(AndroidException e) {
		return new BJEAMonitorAppException(2, e);
	}

	public static BJEAMonitorAppException moduleException(AppException e) {
		return new BJEAMonitorAppException(1, e);
	}

	public static BJEAMonitorAppException argumentException(
			String paramExceptionString) {
		return new BJEAMonitorAppException(3,
				new IllegalArgumentException(paramExceptionString));
	}

	public static BJEAMonitorAppException returnInvalidException(
			String returnInvalidString) {
		// Type 5 falls to the default branch, so getDescription() returns "".
		return new BJEAMonitorAppException(5,
				new IllegalArgumentException(returnInvalidString));
	}

	public static BJEAMonitorAppException unknownException(Exception e) {
		return new BJEAMonitorAppException(4, e);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evdarel.mobile.service.spi.IException#getDescription()
	 */
	@Override
	public String getDescription() {
		return bjeaExceptionDescription;
	}

}
