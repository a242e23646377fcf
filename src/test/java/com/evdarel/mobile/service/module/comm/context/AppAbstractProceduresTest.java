package com.evdarel.mobile.service.module.comm.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.evdarel.mobile.remote.results.HttpSimpleResult;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.comm.state.AppCommonFinalStateResult;
import com.evdarel.mobile.service.module.objects.StateExecuteBaseResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;
import com.evdarel.mobile.service.spi.IException;
import com.evdarel.mobile.service.spi.comm.exchange.IMessageSendListener;
import com.evdarel.mobile.service.spi.comm.exchange.ISendMessageProcedureContext;
import com.evdarel.mobile.service.spi.comm.exchange.ISyncMessageExchangeListener;
import com.evdarel.mobile.service.spi.comm.exchange.ISyncMessageExchangeProcedureContext;
import com.evdarel.mobile.service.spi.comm.state.IStateChangedListener;
import com.evdarel.mobile.service.spi.comm.state.IStateProcedureContext;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushDoneMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;
import com.evdarel.mobile.service.spi.objects.IState;
import com.evdarel.mobile.service.spi.objects.IStateExecuteInfo;
import com.evdarel.mobile.service.spi.objects.IStateExecuteResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppAbstractProceduresTest {
	private final List<String> told = new ArrayList<>();

	/** A state that goes on to next, -1 for none. */
	private static IState state(int id, int next) {
		return new IState() {
			public int getStateId() { return id; }
			public IStateExecuteResult execute(IStateExecuteInfo info) {
				return next == -1 ? new AppCommonFinalStateResult(id, 0) : new StateExecuteBaseResult(id, next, 0) {
					public int getMessageType() { return 0; }
					public String getMessageDescription() { return ""; }
				};
			}
			public boolean isExecuting() { return false; }
			public void finish() { }
			public boolean isFinished() { return false; }
			public int getMessageType() { return 0; }
			public String getMessageDescription() { return ""; }
		};
	}

	private AppAbstractStatesProcedure states(IState... states) throws AppException {
		AppAbstractStatesProcedure procedure = new AppAbstractStatesProcedure() { };
		procedure.addStateListener(new IStateChangedListener() {
			public void onStateChanged(IStateProcedureContext c, IStateExecuteResult r) {
				told.add(r.getDoneStateId() + ">" + r.getNextStateId());
			}
			public void onExceptionOccurred(IStateProcedureContext c, IException e) {
				told.add(e.getDescription());
			}
		});
		for (IState s : states) {
			procedure.addState(s);
		}
		return procedure;
	}

	@Test
	public void statesRunFromZeroUntilNoneFollows() throws AppException {
		AppAbstractStatesProcedure procedure = states(state(0, 2), state(1, -1), state(2, 1));
		procedure.start();
		assertEquals(List.of("0>2", "2>1", "1>-1"), told);
		assertEquals(1, procedure.getCurrentState().getStateId());

		told.clear();
		states(state(0, 5)).start();
		assertEquals(List.of("0>5", "Exception Occurs:exceptionType[7] state id[5] is not in mStates"), told);
		assertThrows(AppException.class, () -> states().start());
		assertThrows(AppException.class, () -> states(state(1, -1)).start());
	}

	@Test
	public void messagesReachListenersInOrder() throws AppException {
		HttpSimpleResult answer = new HttpSimpleResult();
		AppAbstractSyncMessageExchangeProcedure exchange = new AppAbstractSyncMessageExchangeProcedure() {
			protected IInPushMessage sendRequest(IOutPushMessage m) throws AppException {
				if (m.stringMessage().startsWith("bad")) {
					throw AppException.argumentException("refused");
				}
				return answer;
			}
			public void start() { }
			public void stop() { }
			public void restart() { }
		};
		exchange.addMessageListener(new ISyncMessageExchangeListener() {
			public void onPreMessageSendOut(ISyncMessageExchangeProcedureContext c, IOutPushMessage m) {
				told.add("pre " + m.getMessageDescription());
			}
			public void onResultMessageRecieved(ISyncMessageExchangeProcedureContext c, IInPushMessage m) {
				told.add(m == answer ? "answer" : "other");
			}
			public void onExceptionOccured(ISyncMessageExchangeProcedureContext c, IException e) {
				told.add(e.getDescription());
			}
		});
		exchange.sendOutMessage(new AppHttpParams(List.of(new BasicNameValuePair("ok", "1"))));
		exchange.sendOutMessage(new AppHttpParams(List.of(new BasicNameValuePair("bad", "1"))));
		assertEquals(List.of("pre ok=1&", "answer", "pre bad=1&", "Exception Occurs:exceptionType[4] refused"), told);
		AppException e = assertThrows(AppException.class, () -> exchange.sendOutMessage(null));
		assertEquals(true, e.isRuntimeException());

		told.clear();
		IOutPushDoneMessage done = new IOutPushDoneMessage() {
			public int getMessageType() { return 0; }
			public String getMessageDescription() { return "done"; }
		};
		AppAbstractSendMessageProcedure send = new AppAbstractSendMessageProcedure() {
			protected IOutPushDoneMessage sendMessageRightNow(IOutPushMessage m) {
				told.add("sent");
				return done;
			}
		};
		send.addMessageSendListener(new IMessageSendListener() {
			public void onPreMessageSendOut(ISendMessageProcedureContext c, IOutPushMessage m) {
				told.add("pre " + m.getMessageDescription());
			}
			public void onAfterMessageSendOut(ISendMessageProcedureContext c, IOutPushDoneMessage m) {
				told.add("after " + m.getMessageDescription());
			}
		});
		send.sendOutMessage(new AppHttpParams(List.of(new BasicNameValuePair("a", "1"))));

		AppAbstractRecieveMessageProcedure recieve = new AppAbstractRecieveMessageProcedure() { };
		recieve.addMessageRecievedListener((c, m) -> told.add("first"));
		recieve.addMessageRecievedListener((c, m) -> told.add("second"));
		recieve.onMessageRecieveIn(answer);
		recieve.clearMessageRecievedListener();
		recieve.onMessageRecieveIn(answer);
		assertEquals(List.of("pre a=1&", "sent", "after done", "first", "second"), told);
	}
}
