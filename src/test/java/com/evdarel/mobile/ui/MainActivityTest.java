/*
 * Exercises MainActivity and BJEAMonitorExecutor under Robolectric against a local server on port
 * 9105. The first two tests tap button1 and follow the request either to a toast of the sent query
 * parameters or to a toast of the failure description. The third sends an SMS and fires each sent
 * and delivery PendingIntent to check which toast each result code picks. Replies arrive off the
 * main thread, so tests poll with MonitorServerRule.await and then idle the main looper before
 * reading toasts.
 */
package com.evdarel.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.evdarel.mobile.MonitorServerRule;
import com.evdarel.mobile.R;
import com.evdarel.mobile.bjea.BJEAMonitorAppContext;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@ClassRule
	public static MonitorServerRule server = new MonitorServerRule(9105);

	/**
	 * Expected text of the success toast: each name=value pair is followed by '&', the last one
	 * included.
	 */
	private static final String PARAMS = "vehicleSMSContextInfo.devicePID=30400001&vehicleSMSContextInfo.phoneNumber=13900000000&";

	@Test
	public void buttonQueriesRemoteControlResponses() {
		BJEAMonitorAppContext app = (BJEAMonitorAppContext) RuntimeEnvironment.getApplication();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.button1).performClick();
		// Waits until the POST procedure has logged; its first log line holds the JSON it sent,
		// checked below for object type 52.
		MonitorServerRule.await(() -> !ShadowLog.getLogsForTag("AppHttpPostRequestProcedure").isEmpty());
		// Runs the work the reply posted to the main thread, which shows the toast and sets the
		// cookie.
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowLog.getLogsForTag("AppHttpPostRequestProcedure").get(0).msg.contains("\"objectType\":52"));
		assertEquals("username=testuser", app.getCookie());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(PARAMS, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedQueryToastsDescription() {
		// nothing listens on this loopback address
		System.setProperty("bjea.host", "127.0.0.2");
		try {
			Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.button1).performClick();
		} finally {
			System.setProperty("bjea.host", "127.0.0.1");
		}
		// The failure toast is the second one shown, and its text names the method where sending
		// failed.
		MonitorServerRule.await(() -> ShadowToast.shownToastCount() == 2);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("AppHttpPostRequestProcedure.sendRequest"));
	}

	@Test
	public void smsHandlerReportsByResultCode() throws Exception {
		BJEAMonitorAppContext app = (BJEAMonitorAppContext) RuntimeEnvironment.getApplication();
		// SEND_SMS is granted first so the send path runs with the permission the platform
		// requires for sending.
		shadowOf(app).grantPermissions("android.permission.SEND_SMS");
		// A phone's SMS service, which SmsManager.divideMessage needs
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createNullProxy(ISms.class));
		// Clears TelephonyManager's cached service handles so the isms binder just registered is
		// looked up instead of an older one.
		TelephonyManager.disableServiceHandleCaching();
		new BJEAMonitorExecutor(app, "127.0.0.1", 9105).makeAutoOrderSMS("13900000001", "bwr1050,order", true);
		TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		// Paired with the intents below: the two sent intents give success then failure, and the
		// two delivery intents give delivered then failure.
		String[] expected = {"onSMSSendSuccessfully", "onSMSSendFailed", "onSMSDelieverdSuccessfully", "onSMSSendFailed"};
		PendingIntent[] intents = {sent.getSentIntents().get(0), sent.getSentIntents().get(0), sent.getDeliveryIntents().get(0),
				sent.getDeliveryIntents().get(0)};
		for (int i = 0; i < 4; i++) {
			// i % 2 == 0 picks RESULT_OK for i = 0 and 2, and RESULT_ERROR_GENERIC_FAILURE for i =
			// 1 and 3.
			intents[i].send(app, i % 2 == 0 ? Activity.RESULT_OK : SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
			ShadowLooper.idleMainLooper();
			// Each send must add exactly one toast, so toast count i + 1 after the i-th send.
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
		}
	}
}
