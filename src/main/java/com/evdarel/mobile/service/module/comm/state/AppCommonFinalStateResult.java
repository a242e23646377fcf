/*
 * A state execution result that records a finished state and its result code, and always passes -1
 * as the next state id to the base class.
 */
package com.evdarel.mobile.service.module.comm.state;

import com.evdarel.mobile.service.module.objects.StateExecuteBaseResult;

public class AppCommonFinalStateResult extends StateExecuteBaseResult {

    public AppCommonFinalStateResult(int doneStateId, int resutlCode) {
        super(doneStateId, -1, resutlCode);
    }

    @Override
    public String getMessageDescription() {
        return "Final State Result";
    }

    @Override
    public int getMessageType() {
        return 0;

    }

}
