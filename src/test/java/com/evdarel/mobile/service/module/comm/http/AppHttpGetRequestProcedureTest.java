/*
 * Sends one HTTP GET exchange to a local server on port 8080 and records what the procedure
 * reports through its listener. The listener adds the outgoing message, the received result and
 * any exception description to one list, so the list's size and order show which callbacks fired.
 * It also checks that a procedure built without a host context, and a fresh procedure started
 * before any URL or message is set, both throw AppException.
 */
package com.evdarel.mobile.service.module.comm.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.evdarel.mobile.MonitorServerRule;
import com.evdarel.mobile.bjea.BJEAMonitorAppContext;
import com.evdarel.mobile.remote.results.HttpRemoteControlResponsesResult;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;
import com.evdarel.mobile.service.spi.IException;
import com.evdarel.mobile.service.spi.comm.exchange.ISyncMessageExchangeListener;
import com.evdarel.mobile.service.spi.comm.exchange.ISyncMessageExchangeProcedureContext;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHttpGetRequestProcedureTest {
	/**
	 * Starts one server for the whole class on port 8080, the port the procedure's host context
	 * names.
	 */
	@ClassRule
	public static MonitorServerRule server = new MonitorServerRule(8080);

	@Test
	public void getsRemoteControlResponses() throws AppException {
		BJEAMonitorAppContext app = (BJEAMonitorAppContext) RuntimeEnvironment.getApplication();
		AppHttpGetRequestProcedure procedure = new AppHttpGetRequestProcedure(app, new AppHttpHostContext("127.0.0.1", 8080));
		// Callback arguments land here in arrival order; the assertions read the list right after
		// sendOutMessage returns, so the exchange finishes within that call.
		List<Object> told = new ArrayList<>();
		procedure.addMessageListener(new ISyncMessageExchangeListener() {
			public void onPreMessageSendOut(ISyncMessageExchangeProcedureContext c, IOutPushMessage m) {
				told.add(m);
			}
			public void onResultMessageRecieved(ISyncMessageExchangeProcedureContext c, IInPushMessage m) {
				told.add(m);
			}
			public void onExceptionOccured(ISyncMessageExchangeProcedureContext c, IException e) {
				told.add(e.getDescription());
			}
		});
		// The relative URL is set before sending, so the request goes to this path on the host
		// context's address.
		procedure.setRelativeURL("/BWJACMobileServer/mobile/getRemoteControlResponse.do");
		procedure.sendOutMessage(new AppHttpParams(List.of(
				new BasicNameValuePair("vehicleSMSContextInfo.devicePID", "30400001"),
				new BasicNameValuePair("vehicleSMSContextInfo.phoneNumber", "13900000000"))));
		// Two entries mean the pre-send and result callbacks fired and no exception was reported,
		// which puts the result message at index 1.
		assertEquals(2, told.size());
		HttpRemoteControlResponsesResult result = (HttpRemoteControlResponsesResult) told.get(1);
		// the stand-in answers 1 only when both fields arrived in the query
		assertEquals(1, result.getResultCode());
		assertEquals(0, result.getRemoteControlResponseList().size());

		// A null host context is rejected when the procedure is built, not later when it is used.
		assertThrows(AppException.class, () -> new AppHttpGetRequestProcedure(app, null));
		assertThrows(AppException.class, () -> new AppHttpGetRequestProcedure(app, new AppHttpHostContext("127.0.0.1", 8080)).start());
	}
}
