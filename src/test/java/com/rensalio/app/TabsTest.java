/*
 * Drives MainActivity and its tab activities under Robolectric against the server that the class
 * rule runs on port 9002, asserting the SMS texts, toasts, views and Declare values that each
 * control flow leaves. setUp points the MonitorExecutor at that port, registers an SMS service,
 * grants SEND_SMS and resets Declare to vehicle 6000 before it builds MainActivity. tab() builds
 * each tab with main as its parent and files it under its tag in main's LocalActivityManager,
 * which is where tearDown finds the tabs whose poll timers it stops. The helpers click and choose
 * wait until the executor's pool is idle and then drain the main looper before they click.
 * awaitSms clears the message it reads, so each call sees only the next message.
 */
package com.rensalio.app;

import static com.evdarel.mobile.MonitorServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.evdarel.mobile.MonitorServerRule;
import com.evdarel.mobile.bjea.BJEAMonitorAppContext;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.service.module.AppThreadPoolExecutor;
import com.rensalio.util.Declare;
import com.rensalio.util.MonitorExecutor;

import java.time.Duration;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** MainActivity and its tabs against the stand-in, with vehicle 6000 of the test data bound. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	/**
	 * As a JUnit class rule it wraps the whole class once rather than each test. The port must
	 * match the one that setUp gives BJEAMonitorExecutor.
	 */
	@ClassRule
	public static MonitorServerRule server = new MonitorServerRule(9002);

	/**
	 * This is also set as the serial number in setUp. The poll tests treat it as the phone that
	 * the controls are recorded from, and pollGivesUpAfterSixMinutes swaps in another number so
	 * that nothing matches.
	 */
	static final String PHONE = "13800138000";
	/**
	 * This is rebuilt in every setUp, and demoModeShowsFixedValuesAndSendsNothing replaces it with
	 * a MainActivity started from the demo button. tab() and tearDown both reach the tabs through
	 * it.
	 */
	MainActivity main;

	/**
	 * Every step here comes before MainActivity is built on the last line, so the activity and
	 * every tab built later start from these values.
	 */
	@Before
	public void setUp() {
		// The cast requires the Robolectric application to be a BJEAMonitorAppContext, otherwise
		// setUp fails with ClassCastException before any test runs.
		MonitorExecutor.getInstance().setMonitor(new BJEAMonitorExecutor(
				(BJEAMonitorAppContext) RuntimeEnvironment.getApplication(), "127.0.0.1", 9002));
		// A phone's SMS service, which SmsManager.divideMessage needs (uncached: the null proxy has
		// no binder to watch)
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createNullProxy(ISms.class));
		TelephonyManager.disableServiceHandleCaching();
		// This is granted in each setUp. chargeRefusesWithoutSignalSimOrPermission denies it again
		// to reach the branch that refuses to send.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SEND_SMS");
		// Only the fields set below are put back before each test. Others, such as the license or
		// the upload time, are left as they are.
		Declare d = Declare.getInstance();
		d.setbDemo(false);
		// 6000 is the vehicle whose data the tests expect. Tests switch to 6001, 6002 or 6004 for
		// other uploads, and to 0 for no bound vehicle.
		d.setnAutoId(6000);
		// The SIM number is the SMS destination, so every awaitSms result starts with it.
		d.setStrSim("13900000001");
		d.setStrDevicePID("30400001");
		d.setStrSerialNumber(PHONE);
		// This is cleared again in homeReadsNoValueAndNeedsABoundVehicle each time the bound
		// vehicle changes.
		d.setbAutoSummaryReaded(false);
		// The value 60 stays clear of the 15 that climateTurnsOnAndOffAndSetsATimer sets in order
		// to draw its extra toast.
		d.setnSOC(60);
		d.setbChargeState(false);
		d.setbClimateState(false);
		d.setbOrderState(false);
		// A true Remote flag marks a control that is waiting for its poll. Tests set these true to
		// keep a poll from starting, and they expect the poll to clear them when it gets an answer
		// or gives up.
		d.setbChargeRemote(false);
		d.setbClimateRemote(false);
		d.setbOrderRemote(false);
		// The title extra is what mainReturnsToTab0ShowsTitleAndMenu later finds at the start of
		// the window title.
		main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("title", "张伟")).setup().get();
	}

	/** Stops the polls that a test leaves running, whose timers would outlive it. */
	@After
	public void tearDown() {
		// These are the four tags whose activities run a poll timer. A tag that tab() never
		// registered gives null from getActivity and is skipped.
		for (String tag : new String[] { "update", "charge", "climate", "order" }) {
			Activity t = main.getLocalActivityManager().getActivity(tag);
			if (t != null) {
				// The method is called by name through reflection, so renaming clearTimer in any
				// of these activities breaks every test at teardown, not at compile time.
				ReflectionHelpers.callInstanceMethod(t, "clearTimer");
			}
		}
	}

	/**
	 * Starts a tab inside main and registers it under its tag, as TabHost's LocalActivityManager
	 * would (which cannot launch activities under Robolectric).
	 */
	@SuppressWarnings("unchecked")
	<T extends Activity> T tab(Class<T> c, String tag) throws Exception {
		// The controller is created but not yet set up, so the parent can be attached before
		// onCreate runs.
		ActivityController<T> controller = Robolectric.buildActivity(c);
		// This must come before setup() so that the activity already sees main as its parent
		// during creation, as a tab embedded in main would.
		shadowOf(controller.get()).setParent(main);
		T t = controller.setup().get();
		// LocalActivityRecord is a hidden nested class, so it is reached by name through its
		// (String, Intent) constructor. A null intent does because getActivity(tag) reads back the
		// activity field.
		Object record = ReflectionHelpers.callConstructor(
				Class.forName("android.app.LocalActivityManager$LocalActivityRecord"),
				ClassParameter.from(String.class, tag), ClassParameter.from(Intent.class, null));
		ReflectionHelpers.setField(record, "activity", t);
		((Map<String, Object>) ReflectionHelpers.getField(main.getLocalActivityManager(), "mActivities")).put(tag, record);
		return t;
	}

	/**
	 * Waits for an SMS and gives its receiver and plain text (the executor masks the text it
	 * sends; its sent PendingIntent keeps the plain text).
	 */
	static String awaitSms() {
		ShadowSmsManager manager = shadowOf(SmsManager.getDefault());
		await(() -> manager.getLastSentMultipartTextMessageParams() != null);
		TextMultipartParams p = manager.getLastSentMultipartTextMessageParams();
		// The record is cleared after reading, so the next awaitSms waits for a new message
		// instead of returning this one again, and smsSent no longer counts it.
		manager.clearLastSentMultipartTextMessageParams();
		// Only the first sent intent is read. The result is "destination text", for example
		// "13900000001 bwr1050,chg".
		return p.getDestinationAddress() + " " + shadowOf(p.getSentIntents().get(0)).getSavedIntent().getStringExtra("bwSMSContent");
	}

	/**
	 * This checks without waiting, so false only means nothing had been recorded since the last
	 * awaitSms cleared the record.
	 */
	static boolean smsSent() {
		return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams() != null;
	}

	/** Clicks a view once the executor's requests in flight have come back and been handled. */
	static void click(View v) {
		// mThreadPool is read by field name through reflection, so it must match the field in
		// AppThreadPoolExecutor.
		ThreadPoolExecutor pool = ReflectionHelpers.getField(AppThreadPoolExecutor.getInstance(), "mThreadPool");
		long start = System.currentTimeMillis(); // a request just sent may not be running yet
		// The 50 ms floor gives a request that was just submitted time to become active. Without
		// it, getActiveCount() could read 0 before the task starts, and the click would race the
		// response.
		await(() -> System.currentTimeMillis() - start > 50 && pool.getActiveCount() == 0);
		// This runs the main-looper tasks that the finished requests posted, so the views reflect
		// the responses before the click.
		shadowOf(Looper.getMainLooper()).idle();
		v.performClick();
	}

	/** Clicks a view and, once the list dialog it leads to shows, the item at position. */
	static void choose(View v, int position) {
		// The dialog is captured before the click so that the wait can tell a new dialog from one
		// left by an earlier step. If no new dialog appears, the await never succeeds.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(v);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		// Positions count from 0 in the dialog's item list, so choose(v, 1) picks the second
		// entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
	}

	static String text(Activity a, int id) {
		// A view of another type throws ClassCastException, and an id that is not in a's layout
		// gives a NullPointerException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * This advances the looper clock by ms and runs the tasks due by then. idle(0) runs only the
	 * tasks that are already due.
	 */
	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void chargeSendsSmsAndControlThenPolls() throws Exception {
		ChargeActivity charge = tab(ChargeActivity.class, "charge");
		View ok = charge.findViewById(R.id.charge_btn_ok);
		// In this dialog, item 1 is the immediate charge command "chg" that the next line expects.
		choose(ok, 1);
		assertEquals("13900000001 bwr1050,chg", awaitSms());
		assertEquals(View.VISIBLE, charge.findViewById(R.id.charge_txt_1).getVisibility());
		assertEquals(View.GONE, charge.findViewById(R.id.charge_btn_cancel).getVisibility());
		// The true flag is what the await two lines down waits to see cleared by the poll.
		assertTrue(Declare.getInstance().isbChargeRemote());
		// The poll's first tick makes MainActivity query the responses; the stand-in answers for
		// the "CHG" control it recorded from PHONE for terminal 30400001.
		await(() -> !Declare.getInstance().isbChargeRemote());
		// The test expects the response string to come back as a toast, word for word.
		assertTrue(ShadowToast.showedToast("bwr1050,charge,chg,ok"));

		Declare.getInstance().setbChargeRemote(true); // keeps further polls from starting
		int[] seconds = { 1800, 3600, 7200, 14400, 28800, 43200, 57600 };
		int i = 0;
		for (int second : seconds) {
			// Each pass starts from the state the previous pass left. A click brings up the cancel
			// button, the next click sends stpchg, and one more click comes before choose.
			click(ok);
			assertEquals(View.VISIBLE, charge.findViewById(R.id.charge_btn_cancel).getVisibility());
			click(ok);
			assertEquals("13900000001 bwr1050,stpchg", awaitSms());
			click(ok);
			// Here i is raised before use, so the positions run from 2 to 8. Position 2 gives dchg
			// with 1800 s, and position 8 gives dchg with 57600 s, in the same order as seconds.
			choose(ok, ++i + 1);
			assertEquals("13900000001 bwr1050,dchg," + second, awaitSms());
		}
	}

	@Test
	public void chargeRefusesWithoutSignalSimOrPermission() throws Exception {
		Declare.getInstance().setnAutoId(6001); // newest upload has connect type 2
		ChargeActivity charge = tab(ChargeActivity.class, "charge");
		// A plain click does here, with no choose, because the test expects this refusal before
		// any dialog appears.
		click(charge.findViewById(R.id.charge_btn_ok));
		await(() -> "当前车辆环境无线信号差，不宜远程控制！".equals(ShadowToast.getTextOfLatestToast()));

		Declare.getInstance().setnAutoId(6000);
		Declare.getInstance().setStrSim("");
		// Each case builds a fresh charge tab under the same tag, so the state of the earlier tab
		// does not carry into this check.
		choose(tab(ChargeActivity.class, "charge").findViewById(R.id.charge_btn_ok), 1);
		// This toast is asserted straight after the choice, with no await, so the test expects it
		// on the main thread at once.
		assertEquals("该车辆未配置SIM卡，请联系系统管理员", ShadowToast.getTextOfLatestToast());

		Declare.getInstance().setStrSim("13900000001");
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.SEND_SMS");
		choose(tab(ChargeActivity.class, "charge").findViewById(R.id.charge_btn_ok), 3);
		assertEquals("请打开应用程序发送短信权限，否则无法实现远程控制！", ShadowToast.getTextOfLatestToast());
		// None of the three refusals may send an SMS or set the charge state.
		assertTrue(!smsSent());
		assertTrue(!Declare.getInstance().isbChargeState());
	}

	/** The first segments of Home's SOC bar that show, counted until one is hidden. */
	static int segments(Activity home) {
		// The loop stops at the first hidden segment or at 12. With 7 segments showing, it checks
		// home_img_charge_8, finds it hidden and returns 7.
		int n = 0;
		while (n < 12 && home.findViewById(home.getResources().getIdentifier("home_img_charge_" + (n + 1), "id",
				home.getPackageName())).getVisibility() == View.VISIBLE) {
			n++;
		}
		return n;
	}

	@Test
	public void demoModeShowsFixedValuesAndSendsNothing() throws Exception {
		// HomepageActivity is built directly. Its demo button starts MainActivity with its own
		// intent, which then replaces the main from setUp.
		HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class).setup().get();
		homepage.findViewById(R.id.hp_btn_demo).performClick();
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(homepage).getNextStartedActivity()).setup().get();
		assertEquals("Demo IEV", main.getTitle());
		HomeActivity home = tab(HomeActivity.class, "home");
		// This lets the home tab's posted updates run before the fixed demo values are read.
		idle(1000);
		assertEquals("49", text(home, R.id.home_txt_range));
		assertEquals(7, segments(home));
		assertEquals("4 30", text(home, R.id.home_txt_need_hour) + " " + text(home, R.id.home_txt_need_min));
		// The range drops from 49 to 35 while climate is on and returns to 49 when it is turned
		// off again.
		home.findViewById(R.id.home_btn_climate).performClick();
		idle(1000);
		assertEquals("35", text(home, R.id.home_txt_range));
		home.findViewById(R.id.home_btn_climate).performClick();
		idle(1000);
		assertEquals("49", text(home, R.id.home_txt_range));
		// The charge-mode toggle updates the time synchronously, with no idle, between 4 h 30 min
		// and 13 h 0 min.
		home.findViewById(R.id.home_img_charge_mode).performClick();
		assertEquals("13 0", text(home, R.id.home_txt_need_hour) + " " + text(home, R.id.home_txt_need_min));
		home.findViewById(R.id.home_img_charge_mode).performClick();
		assertEquals("4 30", text(home, R.id.home_txt_need_hour) + " " + text(home, R.id.home_txt_need_min));

		Activity charge = tab(ChargeActivity.class, "charge");
		charge.findViewById(R.id.charge_btn_ok).performClick();
		assertEquals(View.VISIBLE, charge.findViewById(R.id.charge_txt_1).getVisibility());
		Activity climate = tab(ClimateActivity.class, "climate");
		climate.findViewById(R.id.climate_btn_turn).performClick();
		assertEquals(View.VISIBLE, climate.findViewById(R.id.climate_view_result).getVisibility());
		Activity order = tab(OrderActivity.class, "order");
		order.findViewById(R.id.order_btn_ok).performClick();
		assertEquals(View.VISIBLE, order.findViewById(R.id.order_txt_1).getVisibility());
		Activity update = tab(UpdateActivity.class, "update");
		update.findViewById(R.id.update_btn_ok).performClick();
		assertEquals("指令已发送", text(update, R.id.update_txt_sure));
		// Each tab's view changed on its button, yet the demo flow recorded no SMS.
		assertTrue(!smsSent());
	}

	@Test
	public void mainReturnsToTab0ShowsTitleAndMenu() throws Exception {
		// Each pair holds a tab index and the cancel button that should send main back to tab 0:
		// update on tab 1, charge on tab 2 and order on tab 4.
		int[][] cancels = { { 1, R.id.update_btn_cancel }, { 2, R.id.charge_btn_cancel }, { 4, R.id.order_btn_cancel } };
		Activity[] tabs = { tab(UpdateActivity.class, "update"), tab(ChargeActivity.class, "charge"),
				tab(OrderActivity.class, "order") };
		for (int i = 0; i < 3; i++) {
			// The test switches to the tab first, so that landing on tab 0 is an actual change.
			main.getTabHost().setCurrentTab(cancels[i][0]);
			tabs[i].findViewById(cancels[i][1]).performClick();
			// The test expects the return to tab 0 only after the looper runs its due tasks.
			idle(0);
			assertEquals(0, main.getTabHost().getCurrentTab());
		}

		// Building the home tab starts the load that sets the title. The title is realName
		// followed by the license and upload time, for example 皖AD6000 2024-06-02 10:20 for
		// vehicle 6000.
		tab(HomeActivity.class, "home");
		await(() -> "张伟 皖AD6000 2024-06-02 10:20".equals(main.getTitle().toString()));

		shadowOf(main).clickMenuItem(R.id.menu_settings);
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("true", about.getStringExtra("modify"));

		shadowOf(main).clickMenuItem(R.id.main_txt_find_auto);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		AutoListActivity list = Robolectric.buildActivity(AutoListActivity.class, pick).setup().get();
		// The wait is for the list to fill from the server with more than 2 rows, so that position
		// 1 exists.
		await(() -> list.getListView().getCount() > 2);
		list.getListView().performItemClick(null, 1, 0);
		// The list's result code and intent are handed to main explicitly, because Robolectric
		// does not deliver an activity result on its own.
		shadowOf(main).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		await(() -> "张伟 皖AD6001 2024-06-03 08:10".equals(main.getTitle().toString()));
		// 82 is the SOC that the test expects from 6001's newest upload after the switch.
		assertEquals(82, Declare.getInstance().getnSOC());
	}

	@Test
	public void homeShowsNewestUpload() throws Exception {
		// These are blanked so that the asserts prove HomeActivity refills them from the server
		// rather than keeping the values from setUp.
		Declare.getInstance().setStrLicense("");
		Declare.getInstance().setStrSim("");
		Declare.getInstance().setStrDevicePID("");
		HomeActivity home = tab(HomeActivity.class, "home");
		await(() -> "2024-06-02 10:20".equals(Declare.getInstance().getStrUploadTime()));
		Declare d = Declare.getInstance();
		assertEquals("皖AD6000 13900000001 30400001 1", d.getStrLicense() + " " + d.getStrSim() + " "
				+ d.getStrDevicePID() + " " + d.getnConnect());
		assertEquals("75 40 10 88 120 true true false", d.getnSOC() + " " + d.getnSlowCharge() + " "
				+ d.getnFastCharge() + " " + d.getnAcOnMileage() + " " + d.getnAcOffMileage() + " "
				+ d.isbChargeState() + " " + d.isbChargeConnect() + " " + d.isbClimateState());
		idle(2000);
		// The expected range equals the acOffMileage of 120 read above, with the climate state
		// false.
		assertEquals("120", text(home, R.id.home_txt_range));
		assertEquals(9, segments(home));
		assertEquals("0 40", text(home, R.id.home_txt_need_hour) + " " + text(home, R.id.home_txt_need_min));
	}

	@Test
	public void homeReadsNoValueAndNeedsABoundVehicle() throws Exception {
		for (int autoId : new int[] { 6002, 6004 }) { // newest SOC 65535, then 255 with times of 255
			Declare.getInstance().setnAutoId(autoId);
			Declare.getInstance().setbAutoSummaryReaded(false);
			// The upload time is cleared so that the await waits for this vehicle's data instead
			// of passing on the previous vehicle's time.
			Declare.getInstance().setStrUploadTime("");
			tab(HomeActivity.class, "home");
			await(() -> !Declare.getInstance().getStrUploadTime().isEmpty());
			// The no-value markers 65535 and 255 must come out as 0.
			assertEquals("0 0 0", Declare.getInstance().getnSOC() + " " + Declare.getInstance().getnSlowCharge()
					+ " " + Declare.getInstance().getnFastCharge());
		}
		// With 0 the tab shows its toast at once, without any request to wait for.
		Declare.getInstance().setnAutoId(0);
		HomeActivity home = tab(HomeActivity.class, "home");
		assertEquals("您为绑定任何车辆，请联系系统管理员。", ShadowToast.getTextOfLatestToast());
		// The climate button turns on and off before any data has come
		home.findViewById(R.id.home_btn_climate).performClick();
		// Passing means that neither click throws while no upload data has arrived.
		home.findViewById(R.id.home_btn_climate).performClick();
	}

	@Test
	public void climateTurnsOnAndOffAndSetsATimer() throws Exception {
		// SOC 15 draws the toast that is asserted after choose.
		Declare.getInstance().setnSOC(15);
		Declare.getInstance().setbClimateRemote(true); // no poll (see pollMarksTheControlDone)
		ClimateActivity climate = tab(ClimateActivity.class, "climate");
		View turn = climate.findViewById(R.id.climate_btn_turn);
		// Item 3 gives 22 degrees here, and item 1 gives 18 in pollMarksTheControlDone.
		choose(turn, 3);
		assertTrue(ShadowToast.showedToast("车辆SOC低于15%，建议您不要打开空调！"));
		assertEquals("13900000001 bwr1050,ac,22", awaitSms());
		assertEquals(View.VISIBLE, climate.findViewById(R.id.climate_view_result).getVisibility());
		assertEquals("关闭空调", text(climate, R.id.climate_btn_turn));
		click(climate.findViewById(R.id.result_btn_ok));
		click(turn);
		assertEquals("13900000001 bwr1050,stpac", awaitSms());
		assertEquals("打开空调", text(climate, R.id.climate_btn_turn));
		click(climate.findViewById(R.id.result_btn_ok));

		// The first pass sets a timer through climate_btn_set, and the second changes it through
		// climate_btn_change, each picking a date and time on the dialogs.
		int[] buttons = { R.id.climate_btn_set, R.id.climate_btn_change };
		for (int i = 0; i < 2; i++) {
			assertEquals(View.VISIBLE, climate.findViewById(buttons[i]).getVisibility());
			climate.findViewById(buttons[i]).performClick();
			assertEquals(View.VISIBLE, climate.findViewById(R.id.climate_view_timer).getVisibility());
			climate.findViewById(R.id.timer_btn_date).performClick();
			DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePicker months count from 0, so 11 is December. The passes pick 30 Dec 2024, then
			// 31 Dec 2024.
			date.updateDate(2024, 11, 30 + i);
			date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle(0);
			climate.findViewById(R.id.timer_btn_time).performClick();
			TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
			time.updateTime(7 + i, 30);
			time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle(0);
			String picked = text(climate, R.id.climate_txt_timer);
			// Only fragments are checked, "30, 2024" and "7:30" in the first pass and "31, 2024"
			// and "8:30" in the second, so a label such as "Dec 30, 2024 7:30" passes whatever its
			// surrounding format.
			assertTrue(picked, picked.contains((30 + i) + ", 2024") && picked.contains((7 + i) + ":30"));
			climate.findViewById(R.id.timer_btn_ok).performClick();
			// The confirmation is expected to embed the same label text word for word.
			assertEquals("climate control is set to start at " + picked, text(climate, R.id.climate_timer_set));
			climate.findViewById(R.id.result_btn_ok).performClick();
			assertEquals(View.VISIBLE, climate.findViewById(R.id.climate_btn_cancel).getVisibility());
		}
		// Cancel brings back the set button and hides the timer text.
		climate.findViewById(R.id.climate_btn_cancel).performClick();
		assertEquals(View.VISIBLE, climate.findViewById(R.id.climate_btn_set).getVisibility());
		assertEquals(View.GONE, climate.findViewById(R.id.climate_timer_set).getVisibility());
	}

	@Test
	public void orderStartsDelaysAndEnds() throws Exception {
		OrderActivity order = tab(OrderActivity.class, "order");
		View ok = order.findViewById(R.id.order_btn_ok);
		// In this dialog, item 1 gives the immediate hmrg command and item 2 gives hmrg with a
		// delay of 1800 s.
		choose(ok, 1);
		assertEquals("13900000001 bwr1050,hmrg", awaitSms());
		assertEquals("预约已设置", text(order, R.id.order_txt_1));
		// the poll finds the control of type 77 ("order") recorded from PHONE for 30400001
		await(() -> ShadowToast.showedToast("bwr1050,order,hmrg,ok"));
		click(ok);
		click(ok);
		// This is the second of two clicks made after the poll answered.
		assertEquals("13900000001 bwr1050,stphmrg", awaitSms());
		assertEquals("预约已取消", text(order, R.id.order_txt_1));
		click(ok);
		choose(ok, 2);
		assertEquals("13900000001 bwr1050,hmrg,1800", awaitSms());
		assertTrue(Declare.getInstance().isbOrderState());
	}

	@Test
	public void updateAsksForAReport() throws Exception {
		UpdateActivity update = tab(UpdateActivity.class, "update");
		click(update.findViewById(R.id.update_btn_ok));
		assertEquals("13900000001 bwr1050,query", awaitSms());
		assertEquals("指令已发送", text(update, R.id.update_txt_sure));
		assertEquals(View.GONE, update.findViewById(R.id.update_btn_cancel).getVisibility());
		click(update.findViewById(R.id.update_btn_ok));
		// Tab 1 is selected first, so that cancel has a tab to leave.
		main.getTabHost().setCurrentTab(1);
		update.findViewById(R.id.update_btn_cancel).performClick();
		idle(0);
		assertEquals(0, main.getTabHost().getCurrentTab());
	}

	@Test
	public void pollMarksTheControlDone() throws Exception {
		ClimateActivity climate = tab(ClimateActivity.class, "climate");
		choose(climate.findViewById(R.id.climate_btn_turn), 1);
		assertEquals("13900000001 bwr1050,ac,18", awaitSms());
		assertTrue(Declare.getInstance().isbClimateRemote());
		await(() -> !Declare.getInstance().isbClimateRemote());
		assertTrue(ShadowToast.showedToast("bwr1050,aircondition,ac,ok"));
		// Timer.schedule throws IllegalStateException once the timer has been cancelled, so a
		// schedule that succeeds means the poll still runs. The AssertionError is not caught and
		// fails the test.
		try {
			((Timer) ReflectionHelpers.getField(climate, "Climatetimer")).schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
			throw new AssertionError("poll still running");
		} catch (IllegalStateException cancelled) {
		}
		// a control of another tab, after that one was marked done, is marked done too
		choose(tab(ChargeActivity.class, "charge").findViewById(R.id.charge_btn_ok), 1);
		assertEquals("13900000001 bwr1050,chg", awaitSms());
		await(() -> !Declare.getInstance().isbChargeRemote());
		assertTrue(ShadowToast.showedToast("bwr1050,charge,chg,ok"));
		// ChargeSuc and ClimateSuc are fields of main, read directly. The test expects both to be
		// false once both controls are answered.
		assertTrue(!main.ChargeSuc && !main.ClimateSuc);
	}

	@Test
	public void pollGivesUpAfterSixMinutes() throws Exception {
		Activity[] tabs = { tab(ChargeActivity.class, "charge"), tab(ClimateActivity.class, "climate"),
				tab(OrderActivity.class, "order") };
		Declare d = Declare.getInstance();
		d.setStrSerialNumber("13800138001"); // no controls recorded from this phone
		// The flags are set here with no control sent, so the ticks below run against these flags
		// alone.
		d.setbChargeRemote(true);
		d.setbClimateRemote(true);
		d.setbOrderRemote(true);
		for (Activity t : tabs) {
			// The toasts are reset per tab, so the latest-toast check sees only this tab's toast.
			ShadowToast.reset();
			// That makes 37 calls, and at 10 s apart, ticks 0 to 36 span 360 s, the six minutes in
			// the name. The timeout toast is expected only after that many.
			for (int tick = 0; tick <= 36; tick++) { // the timer's ticks, 10 s apart, unanswered
				// The timer's task is called by name instead of waiting for the real timer, so no
				// wall-clock time passes. Renaming RemoteControlRes breaks this test at run time.
				ReflectionHelpers.callInstanceMethod(t, "RemoteControlRes");
			}
			// This runs the toast that the last tick posted to the main looper.
			idle(0);
			assertEquals("远程控制超时，未收到执行结果！", ShadowToast.getTextOfLatestToast());
		}
		assertTrue(!d.isbChargeRemote() && !d.isbClimateRemote() && !d.isbOrderRemote());
	}
}
