/*
 * Tests AboutActivity, SettingActivity and ContactActivity against a server on port 9002.
 * SettingActivity is reached through About opened with modify "true", whose OK button starts it;
 * openSetting takes that route and keeps the current screen in the shared field that tap, text and
 * change read. Tests check that switch toggles are saved in the MySetting preferences and shown
 * back as notes, that the password form changes the password on the server, and that Contact shows
 * a LinearLayout.
 */
package com.rensalio.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarel.mobile.MonitorServerRule;
import com.evdarel.mobile.bjea.BJEAMonitorAppContext;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.rensalio.util.Declare;
import com.rensalio.util.MonitorExecutor;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@ClassRule
	public static MonitorServerRule server = new MonitorServerRule(9002);

	/**
	 * Every view lookup uses this activity, so openSetting or an explicit build must set it first.
	 */
	private Activity screen;

	@Before
	public void setUp() {
		MonitorExecutor.getInstance().setMonitor(new BJEAMonitorExecutor(
				(BJEAMonitorAppContext) RuntimeEnvironment.getApplication(), "127.0.0.1", 9002));
	}

	// Taps a view the user can see.
	private void tap(int id) {
		View v = screen.findViewById(id);
		assertTrue(v.isShown());
		v.performClick();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private SettingActivity openSetting() {
		// Only modify "true" shows About's OK button, whose tap starts SettingActivity.
		Intent about = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class).putExtra("modify", "true");
		screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		tap(R.id.about_btn_ok);
		Intent next = shadowOf(screen).getNextStartedActivity();
		// The started intent is built into a SettingActivity, which then becomes the screen that
		// later taps act on.
		screen = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
		return (SettingActivity) screen;
	}

	@Test
	public void aboutHidesItsButtonUnlessModify() {
		Intent about = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class).putExtra("modify", "false");
		screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.about_btn_ok).getVisibility());
	}

	@Test
	public void switchesAreSavedAndReadBack() {
		openSetting();
		// Charge notifications start with both text and email on.
		assertEquals("text, email", text(R.id.setting_charge_note));
		tap(R.id.setting_btn_startup);
		int[] categories = {R.id.setting_btn_charge, R.id.setting_btn_climate, R.id.setting_btn_status};
		// For each category the section is opened, text is switched off and OK saves it; the
		// preferences then read false for all three.
		for (int category : categories) {
			tap(category);
			tap(R.id.setting_btn_text);
			tap(R.id.setting_btn_ok);
		}
		// In the plugin section only email is toggled, leaving text on, as its note shows after
		// reopening.
		tap(R.id.setting_btn_plugin);
		tap(R.id.setting_btn_email);
		tap(R.id.setting_btn_ok);
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("MySetting", Context.MODE_PRIVATE);
		assertFalse(sp.getBoolean("chargeText", true));
		assertFalse(sp.getBoolean("climateText", true));
		assertFalse(sp.getBoolean("statusText", true));
		assertTrue(sp.getBoolean("chargeEmail", false));
		// Reopening reads the saved values back into the notes; charge-complete, never opened,
		// still shows both.
		openSetting();
		assertEquals("off", text(R.id.setting_startup_note));
		assertEquals("email", text(R.id.setting_charge_note));
		assertEquals("email", text(R.id.setting_status_note));
		assertEquals("text", text(R.id.setting_plugin_note));
		assertEquals("text, email", text(R.id.setting_charge_complete_note));
	}

	/**
	 * Fills the old, new and repeat fields, clears toasts so an earlier match cannot end the wait,
	 * taps modify and waits for the exact toast.
	 */
	private void change(String oldPwd, String newPwd, String repeat, String toast) {
		((EditText) screen.findViewById(R.id.oldPwd)).setText(oldPwd);
		((EditText) screen.findViewById(R.id.edtPwd)).setText(newPwd);
		((EditText) screen.findViewById(R.id.edtPwd1)).setText(repeat);
		ShadowToast.reset();
		tap(R.id.btnModify);
		MonitorServerRule.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void passwordFormChangesPasswordOnServer() {
		// Declare supplies the account whose password is changed, and demo mode is turned off
		// first.
		Declare.getInstance().setStrLoginId("zhangwei");
		Declare.getInstance().setbDemo(false);
		openSetting();
		// Tapping checkBox1 opens the password form, so the later tap on btnModify finds a visible
		// button.
		tap(R.id.checkBox1);
		// A mismatched repeat, then a wrong old password, are refused before the change that
		// succeeds.
		change("pw6000", "pw6001", "pw6002", "两次密码输入不一致，请检查！");
		change("wrong", "pw6001", "pw6001", "旧密码输入错误，请检查！");
		change("pw6000", "pw6001", "pw6001", "密码更新成功！");
		// A successful change clears the new-password field.
		assertEquals("", text(R.id.edtPwd));
		// Changing the password back keeps the class's shared server data usable by later tests
		// that log in with it.
		change("pw6001", "pw6000", "pw6000", "密码更新成功！");
	}

	@Test
	public void contactShowsItsLayout() {
		// ContactActivity only shows its layout, whose root is a LinearLayout.
		screen = Robolectric.buildActivity(ContactActivity.class).setup().get();
		ViewGroup content = screen.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof LinearLayout);
	}
}
