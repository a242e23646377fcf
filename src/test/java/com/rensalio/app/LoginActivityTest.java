/*
 * Tests LoginActivity against a server on port 9002 started once for the class. Before each test,
 * setUp points the shared MonitorExecutor at that server. open builds a fresh activity into the
 * login field, and submit fills the three fields, clears earlier toasts, taps login and waits for
 * an exact toast text, so each submit both acts and checks. Tests cover field checks, a login that
 * fills Declare and the cookie, a first login that forces a password change, credentials
 * remembered in SharedPreferences, and the prompt screens.
 */
package com.rensalio.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evdarel.mobile.MonitorServerRule;
import com.evdarel.mobile.bjea.BJEAMonitorAppContext;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.rensalio.util.DES.EncodeUtil;
import com.rensalio.util.Declare;
import com.rensalio.util.MonitorExecutor;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@ClassRule
	public static MonitorServerRule server = new MonitorServerRule(9002);

	private BJEAMonitorAppContext app;

	@Before
	public void setUp() {
		app = (BJEAMonitorAppContext) RuntimeEnvironment.getApplication();
		MonitorExecutor.getInstance().setMonitor(new BJEAMonitorExecutor(app, "127.0.0.1", 9002));
	}

	/**
	 * Set by open and read by submit and nextMain; each open replaces it, so later steps act on
	 * the newest activity.
	 */
	private LoginActivity login;

	private LoginActivity open() {
		return login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void submit(String name, String password, String serial, String toast) {
		((EditText) login.findViewById(R.id.edtUsr)).setText(name);
		((EditText) login.findViewById(R.id.edtPwd)).setText(password);
		((EditText) login.findViewById(R.id.edtSerial)).setText(serial);
		// Clearing toasts first stops a matching toast from an earlier submit from ending this
		// wait too soon.
		ShadowToast.reset();
		login.findViewById(R.id.btnLogin).performClick();
		// The wait polls because the login reply arrives off the main thread.
		MonitorServerRule.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Takes the next started intent, requires it to target MainActivity, and returns it for checks
	 * on its extras.
	 */
	private Intent nextMain() {
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return main;
	}

	@Test
	public void loginChecksFieldsAndFillsDeclare() {
		open();
		// An empty password and then an empty phone number are each rejected with their own toast.
		submit("zhangwei", "", "13800000000", "用户名或密码不能为空");
		submit("zhangwei", "pw6000", "", "本机号码未设置，请设置本机密码后再登录！");
		// No dialog has been shown yet, so these two checks did not start a request.
		assertNull(ShadowDialog.getLatestDialog());
		// A wrong password gets the login-failure toast from the server's reply.
		submit("zhangwei", "wrong", "13800000000", "登录失败请重试");
		submit("zhangwei", "pw6000", "13800000000", "登录成功");
		Declare d = Declare.getInstance();
		assertEquals("zhangwei", d.getStrLoginId());
		assertEquals("张伟", d.getAccounts());
		assertEquals(6000, d.getnAutoId());
		assertEquals("13800000000", d.getStrSerialNumber());
		assertEquals("pw6000", d.getAccountsPassWord());
		assertFalse(d.isbDemo());
		// The app context keeps a cookie built from the login name.
		assertEquals("username=zhangwei", app.getCookie());
		assertEquals("张伟", nextMain().getStringExtra("title"));
	}

	@Test
	public void firstLoginChangesPasswordOnServer() {
		open();
		// The served data marks this account as a first login, so success turns the form into a
		// new-password form: the user label changes and the phone field is hidden.
		submit("liming", "init123", "13800000000", "登录成功");
		assertEquals("新密码", ((TextView) login.findViewById(R.id.txt_login_user)).getText().toString());
		assertEquals(View.GONE, login.findViewById(R.id.edtSerial).getVisibility());
		// In this mode the name and password fields hold the new password and its repeat; the
		// checks tried are an empty value, a '-' character and a mismatch.
		submit("", "", "", "密码不允许为空");
		submit("new-pw", "new-pw", "", "密码中含非法字符，请检查！");
		submit("newpw1", "newpw2", "", "两次密码输入不一致，请检查！");
		// No screen opens until the new password is accepted.
		assertNull(shadowOf(login).getNextStartedActivity());
		submit("newpw1", "newpw1", "", "密码更新成功，进入监控！");
		assertEquals("李明", nextMain().getStringExtra("title"));
		assertFalse(Declare.getInstance().isbDemo());
		// A fresh activity logging in with the new password shows the server kept the change.
		open();
		submit("liming", "newpw1", "13800000000", "登录成功");
		nextMain();
	}

	@Test
	public void rememberMeStoresEncodedAndClears() throws Exception {
		open();
		((CheckBox) login.findViewById(R.id.chkRemeber)).setChecked(true);
		// With remember checked, a successful login saves the name and password in a 3DES-encoded
		// form and the phone number as plain text under MyUserInfo.
		submit("zhangwei", "pw6000", "13800000000", "登录成功");
		SharedPreferences sp = app.getSharedPreferences("MyUserInfo", Context.MODE_PRIVATE);
		assertNotEquals("zhangwei", sp.getString("name", ""));
		assertEquals("zhangwei", EncodeUtil.decode3DES(sp.getString("name", "")));
		assertEquals("pw6000", EncodeUtil.decode3DES(sp.getString("password", "")));
		assertEquals("13800000000", sp.getString("SerialNumber", ""));
		// A new activity fills its fields from the saved preferences, decoding the name and
		// password.
		open();
		assertEquals("zhangwei", ((EditText) login.findViewById(R.id.edtUsr)).getText().toString());
		assertEquals("pw6000", ((EditText) login.findViewById(R.id.edtPwd)).getText().toString());
		assertEquals("13800000000", ((EditText) login.findViewById(R.id.edtSerial)).getText().toString());
		((CheckBox) login.findViewById(R.id.chkRemeber)).setChecked(false);
		// Logging in with remember unchecked leaves empty strings under the keys, so getString
		// with a null default returns "".
		submit("zhangwei", "pw6000", "13800000000", "登录成功");
		assertEquals("", sp.getString("name", null));
		assertEquals("", sp.getString("SerialNumber", null));
		open();
		assertEquals("", ((EditText) login.findViewById(R.id.edtUsr)).getText().toString());
	}

	@Test
	public void promptShowsTextAndClosesOnOk() {
		open();
		// The lost-password link starts an activity whose content extra holds its message.
		login.findViewById(R.id.login_txt_lost).performClick();
		assertEquals("忘记密码请联系客服重置", shadowOf(login).getNextStartedActivity().getStringExtra("content"));
		login.findViewById(R.id.login_txt_register).performClick();
		// The register link's intent is given to PromptActivity, which shows the content extra in
		// prompt_txt_content.
		PromptActivity prompt = Robolectric.buildActivity(PromptActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		assertEquals("注册账号请联系经销商",
				((TextView) prompt.findViewById(R.id.prompt_txt_content)).getText().toString());
		prompt.findViewById(R.id.prompt_btn_ok).performClick();
		assertTrue(prompt.isFinishing());
	}
}
