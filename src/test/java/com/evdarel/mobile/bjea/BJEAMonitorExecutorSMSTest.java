package com.evdarel.mobile.bjea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.evdarel.mobile.bjea.handlers.BJEASendSMSHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BJEAMonitorExecutorSMSTest {
	private BJEAMonitorExecutor executor;

	@Before
	public void setUp() {
		// A phone's SMS service, which SmsManager.divideMessage needs
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createNullProxy(ISms.class));
		TelephonyManager.disableServiceHandleCaching();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SEND_SMS");
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		executor = new BJEAMonitorExecutor((BJEAMonitorAppContext) RuntimeEnvironment.getApplication(), "127.0.0.1", 8080);
	}

	private static TextMultipartParams lastSent() {
		return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
	}

	private static String text() {
		return String.join("", lastSent().getParts());
	}

	@Test
	public void sendsPlainTextAsGiven() {
		executor.makeAutoChargingSMS("13900000001", "bwr1050,chg", true);
		assertEquals("13900000001", lastSent().getDestinationAddress());
		assertEquals("bwr1050,chg", text());
		// A text longer than one SMS goes out in parts, each with the callbacks.
		String order = "bwr1050,hmrg," + "1".repeat(200);
		executor.makeAutoOrderSMS("13900000001", order, false);
		assertEquals(2, lastSent().getParts().size());
		assertEquals(order, text());
		assertEquals(2, lastSent().getSentIntents().size());
	}

	@Test
	public void eachSmsCallbackGetsItsOwnNumberAndText() throws Exception {
		List<String> calls = new ArrayList<>();
		IntentFilter filter = new IntentFilter("com.evdarel.mobile.bjea.smssend");
		filter.addAction("com.evdarel.mobile.bjea.smsdeliever");
		Context app = RuntimeEnvironment.getApplication();
		app.registerReceiver(new BJEASendSMSHandler() {
			protected void onSMSSendSuccessfully(Context context, String number, String text) {
				calls.add("sent " + number + " " + text);
			}

			protected void onSMSDelieverdSuccessfully(Context context, String number, String text) {
				calls.add("delivered " + number + " " + text);
			}

			protected void onSMSSendFailed(Context context, String number, String text) {
				calls.add("failed " + number + " " + text);
			}
		}, filter);
		executor.makeAutoChargingSMS("13900000001", "bwr1050,chg", true);
		TextMultipartParams first = lastSent();
		executor.makeAutoChargingSMS("13900000002", "111111,chg", true);
		first.getSentIntents().get(0).send(app, Activity.RESULT_OK, null);
		lastSent().getDeliveryIntents().get(0).send(app, Activity.RESULT_OK, null);
		lastSent().getSentIntents().get(0).send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("sent 13900000001 bwr1050,chg", "delivered 13900000002 111111,chg",
				"failed 13900000002 111111,chg"), calls);
	}

	@Test
	public void masksTerminalReport() {
		executor.makeTerminalReportSMS("13900000001", true, 10, 3);
		String[] parts = text().split(":");
		assertEquals("13900000001", lastSent().getDestinationAddress());
		assertEquals(4, parts.length);
		assertEquals("A", parts[0]);
		int random = Integer.parseInt(parts[1]);
		// letters go down by 16, digits and commas by the random digit, each as hex
		StringBuilder masked = new StringBuilder();
		for (char c : "bwr1050,query,10,3".toCharArray()) {
			masked.append(Integer.toHexString(c - (Character.isDigit(c) || c == ',' ? random : 16)));
		}
		assertEquals(masked.toString(), parts[3]);
		assertTrue(parts[2].matches("\\p{XDigit}{28}"));
	}

	@Test
	public void rejectsBadArguments() {
		assertThrows(BJEAMonitorAppException.class, () -> executor.makeAutoChargingSMSDeprecated("", true));
		assertThrows(BJEAMonitorAppException.class,
				() -> executor.makeAutoAirConditionTemperatureSMS("13900000001", "bwr1050,ac,31", true, 31));
		assertThrows(BJEAMonitorAppException.class, () -> executor.makeAutoDelayChargeSMSDeprecated("13900000001", true, -1));
		assertThrows(BJEAMonitorAppException.class, () -> executor.makeTerminalReportSMS("13900000001", true, 0, 3));
		assertEquals(null, lastSent());
	}
}
