/*
 * Runs one request as a series of stages supplied by subclasses. A prepare step yields the first
 * stage, then a doing step is repeated on the latest stage until that stage is null or reports
 * done, and a done step yields the final result. Every stage, the first included, is reported to
 * the result listeners as it arrives.
 */
package com.evdarel.mobile.service.module.comm.http;

import com.evdarel.mobile.bjea.IBJEAMonitorAppContext;
import com.evdarel.mobile.remote.results.HttpMultipleStageMessageBaseInfo;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

public abstract class AppHttpMultipleStageRequestProcedure extends AppHttpRequestProcedure {

	public AppHttpMultipleStageRequestProcedure(IBJEAMonitorAppContext appContext, AppHttpHostContext httpHostContext) throws AppException {
		super(appContext, httpHostContext);
	}

	@Override
	protected IInPushMessage sendRequest(IOutPushMessage message) throws AppException {
		try {
			HttpMultipleStageMessageBaseInfo multipleStageMessage = prepareMultipleRequest(message);
			onListenersResultMessageRecieved(multipleStageMessage);
			// A null stage ends the loop as well as a finished one. Null stages are still passed
			// to the listeners first.
			while(multipleStageMessage != null && !multipleStageMessage.isDone()) {
				multipleStageMessage = doingMultipleRequest(message, multipleStageMessage);
				onListenersResultMessageRecieved(multipleStageMessage);
			}
		}catch(AppException e) {
			// The done step runs on failure too. Its result is dropped and the original exception
			// is rethrown, unless the done step throws first.
			doneMultipleRequest(message);
			throw e;
		}
		return doneMultipleRequest(message);
	}
	
	protected abstract HttpMultipleStageMessageBaseInfo prepareMultipleRequest(IOutPushMessage message) throws AppException;
	
	protected abstract HttpMultipleStageMessageBaseInfo doingMultipleRequest(IOutPushMessage message,
			HttpMultipleStageMessageBaseInfo multipleStageMessage) throws AppException;
	
	protected abstract HttpMultipleStageMessageBaseInfo doneMultipleRequest(IOutPushMessage message) throws AppException;

}
