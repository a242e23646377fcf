package com.evdarel.mobile.service.spi.comm.state;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.spi.objects.IState;

/**
 * Runs its states from state 0, each naming the next, until one names none.
 */
public interface IStateProcedureContext {
	public void start() throws AppException;

	public void stop() throws AppException;

	public void addState(IState state) throws AppException;

	public void addStateListener(IStateChangedListener statusListener) throws AppException;

	public IState getCurrentState();
}
