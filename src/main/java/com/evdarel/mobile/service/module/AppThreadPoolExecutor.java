/*
 * Lazily creates a single process-wide cached thread pool behind a synchronized getInstance and
 * runs submitted tasks on it. Any exception thrown while submitting is turned into an AppException
 * of type 6.
 */
package com.evdarel.mobile.service.module;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class AppThreadPoolExecutor {
	public static synchronized AppThreadPoolExecutor getInstance(){
		if(mInstance == null){
			mInstance = new AppThreadPoolExecutor();
		}
		return mInstance;
	}
	
	protected AppThreadPoolExecutor(){
		mThreadPool = (ThreadPoolExecutor)Executors.newCachedThreadPool();		
	}
	
	public void submit(Runnable task) throws AppException{
		try{
			// The returned Future is discarded, so exceptions thrown inside the task never reach
			// the caller.
			mThreadPool.submit(task);
		}catch(Exception e){
			throw AppException.unknownException(e);
		}
	}
	
	private ThreadPoolExecutor mThreadPool;
	
	private static AppThreadPoolExecutor mInstance = null;
}
