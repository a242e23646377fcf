/*
 * Holds the three values of a state execution result: the finished state id, the next state id and
 * the result code. They are set once in the constructor and returned unchanged by the getters,
 * while subclasses such as AppCommonFinalStateResult supply the message type and description.
 */
package com.evdarel.mobile.service.module.objects;

import com.evdarel.mobile.service.spi.objects.IStateExecuteResult;

public abstract class StateExecuteBaseResult implements IStateExecuteResult {
    protected int mDoneStateId;
    protected int mResultCode;
    protected int mNextStateId;

    /**
     * Arguments come in the order done, next, result code, which differs from the order the fields
     * are declared, so callers must match positions carefully.
     */
    public StateExecuteBaseResult(int doneStateId, int nextStateId, int resutlCode) {
        mDoneStateId = doneStateId;
        mResultCode = resutlCode;
        mNextStateId = nextStateId;
    }

    @Override
    public int getDoneStateId() {
        return mDoneStateId;
    }

    @Override
    public int getNextStateId() {
        return mNextStateId;
    }

    @Override
    public int getResultCode() {
        return mResultCode;
    }

}
