/*
 * Runs a state machine whose states are kept in a sparse array keyed by state id. start() begins
 * at the state with id 0, executes it with a null execute info, and follows each result's
 * next-state id until a state returns null or a next id of -1. Each transition and the final
 * result are reported to the registered state listeners in add order. An AppException raised
 * during the run is not thrown from start(); stop() is called and the exception goes to the
 * listeners' exception callback.
 */
package com.evdarel.mobile.service.module.comm.context;

import android.util.SparseArray;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.comm.state.AppCommonFinalStateResult;
import com.evdarel.mobile.service.module.objects.StateExecuteBaseResult;
import com.evdarel.mobile.service.spi.comm.state.IStateChangedListener;
import com.evdarel.mobile.service.spi.comm.state.IStateProcedureContext;
import com.evdarel.mobile.service.spi.objects.IState;
import com.evdarel.mobile.service.spi.objects.IStateExecuteInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class AppAbstractStatesProcedure implements
        IStateProcedureContext {

    /**
     * Keyed by each state's own id, and id 0 marks the starting state; addState uses append, so a
     * state whose id matches an existing key replaces the earlier one.
     */
    private SparseArray<IState> mStates = new SparseArray<IState>();
    /**
     * Null until start() runs; after a normal finish it holds the last state that executed.
     */
    private IState mCurrentState = null;
    private List<IStateChangedListener> mStateChangedListeners = new LinkedList<IStateChangedListener>();

    @Override
    public void start() throws AppException {
        // These checks run before any state executes, so a machine with no states or with no id 0
        // fails with an argument exception and no listener is notified.
        if (mStates.size() == 0) {
            throw AppException.argumentException("mStates is empty");
        }

        if (mStates.indexOfKey(0) < 0) {
            throw AppException
                    .argumentException("no beginning state is in mStates");
        }
        mCurrentState = mStates.get(0);
        if (mCurrentState == null) {
            throw AppException
                    .argumentException("beginning state matched id[0] is missing");
        }
        IStateExecuteInfo executeInfo = null;

        StateExecuteBaseResult executeResult = null;

        try {
            // Example with states 0 and 3: state 0 returns next id 3, listeners see that result
            // and the current state becomes 3; state 3 returns -1, the loop ends and that result
            // is reported as the final change.
            while (true) {
                // Each result must be a StateExecuteBaseResult, since it is cast before use.
                executeResult = (StateExecuteBaseResult) mCurrentState
                        .execute(executeInfo);

                // A null result or a next id of -1 ends the run without moving to another state.
                if (executeResult == null
                        || executeResult.getNextStateId() == -1) {
                    break;
                }
                onStateChanged(executeResult);
                mCurrentState = forwardTo(executeResult);
            }
            onFinalStateChanged(executeResult);
        } catch (AppException e) {
            // stop() runs before the listeners are told; if stop() itself throws, that exception
            // leaves start() and the listeners never see the original error.
            stop();
            onExceptionOccurred(e);
        }
    }

    private void onExceptionOccurred(AppException e) {
        Iterator<IStateChangedListener> iter = mStateChangedListeners
                .iterator();
        while (iter.hasNext()) {
            iter.next().onExceptionOccurred(this, e);
        }
    }

    /**
     * When the last state returned null, a common final result built from the current state's id
     * is reported instead, because onStateChanged rejects null.
     */
    private void onFinalStateChanged(StateExecuteBaseResult executeResult)
            throws AppException {
        onStateChanged(executeResult == null ? new AppCommonFinalStateResult(
                mCurrentState.getStateId(), 1) : executeResult);
    }

    /**
     * state 状态发生变化的事件
     * 
     * @param executeResult
     */
    private void onStateChanged(StateExecuteBaseResult executeResult)
            throws AppException {
        // Normal completion never reaches this throw, since onFinalStateChanged substitutes a
        // result for null.
        if (executeResult == null) {
            throw AppException.argumentException("executeResult is null");
        }

        Iterator<IStateChangedListener> iter = mStateChangedListeners
                .iterator();
        while (iter.hasNext()) {
            iter.next().onStateChanged(this, executeResult);
        }
    }

    @Override
    public void stop() throws AppException {
        if (mStates == null) {
            throw AppException.argumentException("mState is null");
        }

        int stateCount = mStates.size();
        for (int i = 0; i < stateCount; i++) {
        }
    }

    /**
     * Maps a result to its next state: -1 gives null, and any other id must already be registered,
     * or a state exception is thrown, which start() catches and reports to the listeners.
     */
    protected IState forwardTo(StateExecuteBaseResult stateExecuteResult)
            throws AppException {
        if (stateExecuteResult == null) {
            throw AppException.argumentException("stateExecuteResult is null");
        }
        int nextStateId = stateExecuteResult.getNextStateId();
        IState nextState = null;

        if (nextStateId == -1) {
            nextState = null;
        } else {
            nextState = mStates.get(nextStateId);
            if (nextState == null) {
                throw AppException.stateException("state id[" + nextStateId
                        + "] is not in mStates");
            }
        }

        return nextState;
    }

    @Override
    public void addStateListener(IStateChangedListener statusListener)
            throws AppException {
        if (statusListener == null) {
            throw AppException.argumentException("statusListener is null");
        }

        mStateChangedListeners.add(statusListener);
    }

    /**
     * The state's own id becomes its key, so getStateId() must be stable and distinct for each
     * state.
     */
    @Override
    public void addState(IState state) throws AppException {
        if (state == null) {
            throw AppException.argumentException("stat is null");
        }
        mStates.append(state.getStateId(), state);
    }

    @Override
    public IState getCurrentState() {
        return mCurrentState;
    }
}
