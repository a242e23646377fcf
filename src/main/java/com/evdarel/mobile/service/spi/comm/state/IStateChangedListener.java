package com.evdarel.mobile.service.spi.comm.state;

import com.evdarel.mobile.service.spi.IException;
import com.evdarel.mobile.service.spi.objects.IStateExecuteResult;

public interface IStateChangedListener {
	public void onStateChanged(IStateProcedureContext stateContext, IStateExecuteResult executeResult);

	public void onExceptionOccurred(IStateProcedureContext stateContext, IException exception);
}
