/*
 * Carries one of a few numeric error categories, plus an optional wrapped cause and description.
 * The only way to build one is through static factories, each of which fixes the category. Callers
 * then inspect the category through getAppExceptionType or the is… tests.
 */
package com.evdarel.mobile.service.module;

import com.evdarel.mobile.service.spi.IException;

import java.io.IOException;

import org.json.JSONException;

public final class AppException extends Exception implements IException {
	protected AppException(int exceptionType,int httpStatusCode){
		mAppExceptionType = exceptionType;
	}

	/**
	 * Builds the description from the type and the cause's message. For example, a JSON failure
	 * with message "x" gives "Exception Occurs:exceptionType[3] x". A null message is appended as
	 * "null".
	 */
	protected AppException(int exceptionType,Exception e){
		this.mAppExceptionType = exceptionType;
		this.mAppException = e;
		mAppExceptionDescription = new StringBuffer()
									.append("Exception Occurs:")
									.append("exceptionType[")
									.append(mAppExceptionType)
									.append("] ")
									.append(e.getMessage()).toString();
	}
	
	public static AppException stateException(String exceptionDescription){
		Exception e = new IllegalStateException(exceptionDescription);
		return new AppException(7,e);
	}
	
	/**
	 * Argument errors and every httpException overload share type 4, so the type alone cannot tell
	 * them apart.
	 */
	public static AppException argumentException(String argumentInvalid){
		Exception e = new IllegalArgumentException(argumentInvalid);
		return new AppException(4,e);
	}
	
	/**
	 * This overload uses the other constructor, so it sets no cause and no description.
	 */
	public static AppException httpException(int statusCode){
		return new AppException(4,statusCode);
	}
	
	public static AppException httpException(IOException e){
		return new AppException(4,e);		
	}

	public static AppException httpException(RuntimeException e){
		return new AppException(4,e);		
	}
	
	public static AppException runtimeException(RuntimeException e){
		return new AppException(1,e);		
	}
	
	public static AppException ioException(IOException e){
		return new AppException(2,e);
	}
	
	public static AppException jsonException(JSONException e){
		return new AppException(3,e);
	}
	
	public static AppException unknownException(Exception e){
		return new AppException(6,e);		
	}
	
	public final boolean isRuntimeException(){
		return mAppExceptionType == 1;
	}
	
	public final boolean isIOException(){
		return mAppExceptionType == 2;
	}

	
	public final boolean isUnknownException(){
		return mAppExceptionType == 6;		
	}
	
	public int getAppExceptionType(){
		return mAppExceptionType;
	}
	
	public Exception getAppException(){
		return mAppException;
	}
	
	@Override
	public String getDescription(){
		return mAppExceptionDescription;
	}
	//Value Description:1-runtime exception,2-IO Exception,3-Json Parse Exception,4-http Request or argument Exception,6-unknown exception,7-state exception
	private int mAppExceptionType;
	//Exception Description String
	private String mAppExceptionDescription;
	private Exception mAppException;
}
