package com.evdarel.mobile.service.spi.objects;

/**
 * The state that finished, the state to go to next (-1 for none) and the result code.
 */
public interface IStateExecuteResult extends INotifiableMessage {
	public int getDoneStateId();

	public int getNextStateId();

	public int getResultCode();
}
