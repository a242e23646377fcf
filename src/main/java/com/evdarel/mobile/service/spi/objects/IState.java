/*
 * Contract for one state: it has an id, it runs through execute with the given info and returns a
 * result that names the next state, and it reports whether it is executing or finished, with
 * finish to end it.
 */
package com.evdarel.mobile.service.spi.objects;

import com.evdarel.mobile.service.module.AppException;

public interface IState extends INotifiableMessage {

    public abstract int getStateId();

    public abstract IStateExecuteResult execute(
            IStateExecuteInfo executeInfo) throws AppException;

    public abstract boolean isExecuting();

    public abstract void finish();

    public abstract boolean isFinished();
}
