/*
 * Runs the login screen: it checks the typed credentials, sends a login request through the shared
 * monitor executor and reacts in request-handler callbacks. A successful login copies session data
 * into the Declare singleton, saves or clears remembered credentials in SharedPreferences, then
 * either opens MainActivity or, when the server reports a first login, relabels the same form for
 * a password change. Declare's first-login flag is the shared state that decides whether the
 * submit button logs in or calls ModifyPwd. findViews must run before setListensers, because
 * LoadUserDate fills the views that findViews looks up.
 */
package com.rensalio.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensalio.util.DES.EncodeUtil;
import com.rensalio.util.Declare;
import com.rensalio.util.MonitorExecutor;
import com.evdarel.mobile.bjea.BJEAMonitorAppContext;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpLoginResult;
import com.evdarel.mobile.remote.results.RemoteConstsDefine;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

public class LoginActivity extends Activity {
	private EditText name, password, serial;
	private Button submit;
	private CheckBox saveuserinfo;
	/**
	 * Name of the private SharedPreferences file that SaveUserDate writes and LoadUserDate reads.
	 */
	private static final String PREFS_NAME = "MyUserInfo";

	/**
	 * Serial number read on each submit; the login callback copies it into Declare after the
	 * request returns.
	 */
	private String serialnumber;

	private TextView txtRegister, txtLost, txtLoginName, txtPassword, txtSerial;
	private ImageView btnJACMark;
	private TextView txtModifyPwd;
	private BJEAMonitorExecutor httpExecutor;

	/**
	 * Created only on the normal login path and cancelled by both login callbacks; the
	 * password-change path never shows it.
	 */
	private ProgressDialog processDia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 初始化组件
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Both the login and the password-change requests go through this executor from the
		// MonitorExecutor singleton.
		httpExecutor = MonitorExecutor.getInstance().getMonitor();
		// 找出控件
		findViews();
		// 设置监听
		try {
			setListensers();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Resets the flag on every creation, so a new screen always starts in normal login mode
		// whatever a previous instance left set.
		Declare.getInstance().setbFirstLogin(false);
	}

	// ----------------------实现方法------------------------
	private void findViews() {
		name = (EditText) findViewById(R.id.edtUsr);
		password = (EditText) findViewById(R.id.edtPwd);
		serial = (EditText) findViewById(R.id.edtSerial);
		submit = (Button) findViewById(R.id.btnLogin);

		saveuserinfo = (CheckBox) findViewById(R.id.chkRemeber);

		txtRegister = (TextView) findViewById(R.id.login_txt_register);
		txtLost = (TextView) findViewById(R.id.login_txt_lost);
		btnJACMark = (ImageView) findViewById(R.id.login_img_mark);// 厂商Logo，点击打开关于页面
		txtLoginName = (TextView) findViewById(R.id.txt_login_user);
		txtPassword = (TextView) findViewById(R.id.txt_login_password);
		txtSerial = (TextView) findViewById(R.id.txt_login_serial);
		txtModifyPwd = (TextView) findViewById(R.id.txt_modify_pwd);// 修改密码提示
	}

	/**
	 * Restores remembered credentials into the fields, then attaches the one shared listener to
	 * the four clickable views; exceptions go up to onCreate.
	 */
	private void setListensers() throws Exception {
		// 为确定按钮设置监听
		LoadUserDate(); // 读取登陆信息
		submit.setOnClickListener(sublis);
		txtRegister.setOnClickListener(sublis);
		txtLost.setOnClickListener(sublis);
		btnJACMark.setOnClickListener(sublis);
	}

	/**
	 * One listener serves all clickable views; onClick picks the action by comparing the clicked
	 * view's identity with each field.
	 */
	private View.OnClickListener sublis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == submit) {
				String namestr = name.getText().toString();
				String passwordstr = password.getText().toString();
				serialnumber = serial.getText().toString();
				// In first-login mode these two fields hold the new and the repeated password,
				// which is why the message differs.
				if (namestr == null || namestr.equals("") || passwordstr == null || passwordstr.equals("")) {
					if (!Declare.getInstance().isbFirstLogin())
						Toast.makeText(LoginActivity.this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(LoginActivity.this, "密码不允许为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// 普通登录时必须填写本机号码
				if (Declare.getInstance().isbFirstLogin() == false) {
					// The serial row is hidden in first-login mode, so this check runs only for a
					// normal login.
					if (serialnumber == null || serialnumber.equals("")) {
						Toast.makeText(LoginActivity.this, "本机号码未设置，请设置本机密码后再登录！", Toast.LENGTH_SHORT).show();
						return;
					}
				}

				// Built on every submit, but only sent on the normal login path; its callbacks run
				// once sendLoginRequest gets a response or fails.
				BJEATemplateRequestBaseHandler<HttpLoginResult> handlerLogin = new BJEATemplateRequestBaseHandler<HttpLoginResult>(
						getApplicationContext()) {

					@Override
					protected void onPreRequest(AppHttpParams params) throws BJEAMonitorAppException {
					}

					@Override
					protected void onAfterRequest(HttpLoginResult result) throws BJEAMonitorAppException {
						// Dismisses the dialog shown just before sendLoginRequest; this handler is
						// only sent on that path, so processDia has been created.
						processDia.cancel();
						// Only the object-matched detail code counts as success; any other code
						// goes to the failure toast below.
						if (result.getResultDetailsCode() == RemoteConstsDefine.ACTION_DETAILS_OBJECT_MATCHED_CODE) {
							Declare.getInstance().setStrLoginId(name.getText().toString());
							Declare.getInstance().setAccounts(result.getRealName());
							Declare.getInstance().setnAutoId(result.getMobileAutoId());
							Declare.getInstance().setbAutoSummaryReaded(false);
							Declare.getInstance().setStrSerialNumber(serialnumber);
							// Keeps the password used to log in, which ModifyPwd later sends as
							// the old password.
							Declare.getInstance().setAccountsPassWord(password.getText().toString());
							Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
							// 保存用户名密码信息
							try {
								// Runs before the fields are cleared below, so it stores the
								// credentials just used, or clears the stored ones when the box is
								// unchecked.
								SaveUserDate();
							} catch (Exception e) {
								e.printStackTrace();
							}

							((BJEAMonitorAppContext) LoginActivity.this.getApplicationContext())
									.setLoginName(name.getText().toString());
							// 如果返回状态CODE小于等于0，即第一次登陆，则提示用户修改密码
							if (result.getResultCode() <= 0) {
								Declare.getInstance().setbFirstLogin(true);
								// A positive mobile auto id marks a normal account; zero or
								// negative sets demo mode, which makes ModifyPwd skip the server.
								if (result.getMobileAutoId() > 0) {
									// 非demo界面
									Declare.getInstance().setbDemo(false);

								} else {
									// demo界面
									Declare.getInstance().setbDemo(true);
								}
								// 更改对应文本
								txtLoginName.setText("新密码");
								txtPassword.setText("重复密码");
								txtModifyPwd.setText("首次登录，请修改密码！");
								txtModifyPwd.setVisibility(View.VISIBLE);
								submit.setText("提交 & 登录");

								// 初始化密码框
								name.setText("");
								// From here the name field carries the new password and the
								// password field its repeat, as ModifyPwd reads them.
								password.setText("");

								// Hides the serial row and the remember box; onClick skips the
								// serial check in this mode.
								txtSerial.setVisibility(View.GONE);
								serial.setVisibility(View.GONE);
								saveuserinfo.setVisibility(View.GONE);
							} else {
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								// MainActivity's title is the account's real name for a positive
								// auto id, otherwise the fixed demo title.
								if (result.getMobileAutoId() > 0) {
									Declare.getInstance().setbDemo(false);
									intent.putExtra("title", Declare.getInstance().getAccounts());
								} else {
									Declare.getInstance().setbDemo(true);
									intent.putExtra("title", "Demo iEV");
								}

								LoginActivity.this.startActivity(intent);
								// finish removes the login screen, so going back from MainActivity
								// does not return here.
								LoginActivity.this.finish();
							}

						} else {
							Toast.makeText(LoginActivity.this, "登录失败请重试", Toast.LENGTH_LONG).show();
							name.requestFocus();
						}
					}

					@Override
					protected void onExceptionHttpRequest(BJEAMonitorAppException exception)
							throws BJEAMonitorAppException {
						// A network failure also dismisses the dialog, so the screen becomes
						// usable again.
						processDia.cancel();
						Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();
					}

				};

				// With the first-login flag set, submit changes the password instead of logging in
				// again.
				if (!Declare.getInstance().isbFirstLogin()) {
					processDia = new ProgressDialog(LoginActivity.this);
					processDia.setTitle("登陆平台");
					processDia.setMessage("用户登录中...");
					processDia.setIndeterminate(true);
					// Not cancelable, so the user waits until one of the two callbacks dismisses
					// it.
					processDia.setCancelable(false);
					processDia.show();
					httpExecutor.sendLoginRequest(namestr, passwordstr, handlerLogin);
				} else
					ModifyPwd();
			} else if (v == txtRegister) {
				Intent iPrompt = new Intent(LoginActivity.this, PromptActivity.class);
				iPrompt.putExtra("content", getString(R.string.txt_prompt_register));
				// The register and lost links open the same prompt screen with different text,
				// both with request code 0.
				LoginActivity.this.startActivityForResult(iPrompt, 0);
			} else if (v == txtLost) {
				Intent iPrompt = new Intent(LoginActivity.this, PromptActivity.class);
				iPrompt.putExtra("content", getString(R.string.txt_prompt_lost));
				LoginActivity.this.startActivityForResult(iPrompt, 0);
			} else if (v == btnJACMark) {
				Intent iAbout = new Intent(LoginActivity.this, AboutActivity.class);
				// The flag is passed as the string "false", not as a boolean extra.
				iAbout.putExtra("modify", "false");
				LoginActivity.this.startActivityForResult(iAbout, 0);
			}
		}
	};

	/**
	 * 修改密码
	 */
	private void ModifyPwd() {
		// Demo accounts skip validation and the server call and go straight to MainActivity with
		// the demo title.
		if (Declare.getInstance().isbDemo()) {
			Toast.makeText(LoginActivity.this, "密码更新成功，进入监控！", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			intent.putExtra("title", "Demo iEV");
			LoginActivity.this.startActivity(intent);
			LoginActivity.this.finish();
		} else {
			if (name.getText().length() <= 0) {
				Toast.makeText(LoginActivity.this, "密码不允许为空，请检查！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Allows letters, digits, underscore and CJK ideographs U+4E00 to U+9FA5; empty text
			// would also match, which is why the length check comes first.
			if (!name.getText().toString().matches("[a-zA-Z0-9_一-龥]*")) {
				Toast.makeText(LoginActivity.this, "密码中含非法字符，请检查！", Toast.LENGTH_SHORT).show();
				return;
			}
			// 判断密码两次输入是否一致
			if (name.getText().toString().equals(password.getText().toString())) {
				// Sent only when both entries match; the request pairs the login id and stored old
				// password with the new password from the name field.
				BJEATemplateRequestBaseHandler<HttpLoginResult> handlerPwd = new BJEATemplateRequestBaseHandler<HttpLoginResult>(
						getApplicationContext()) {

					@Override
					protected void onPreRequest(AppHttpParams params) throws BJEAMonitorAppException {
					}

					@Override
					protected void onAfterRequest(HttpLoginResult result) throws BJEAMonitorAppException {
						if (result.getResultDetailsCode() == RemoteConstsDefine.ACTION_DETAILS_OBJECT_MATCHED_CODE) {
							Toast.makeText(getContext(), "密码更新成功，进入监控！", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(LoginActivity.this, MainActivity.class);
							// Demo flag and title are recomputed from the auto id saved at login,
							// as in the normal login branch.
							if (Declare.getInstance().getnAutoId() > 0) {
								Declare.getInstance().setbDemo(false);
								intent.putExtra("title", Declare.getInstance().getAccounts());
							} else {
								Declare.getInstance().setbDemo(true);
								intent.putExtra("title", "Demo iEV");
							}
							// 首次登录标记变化
							Declare.getInstance().setbFirstLogin(false);
							LoginActivity.this.startActivity(intent);
							LoginActivity.this.finish();
						} else
							Toast.makeText(getContext(), "旧密码输入错误，请检查！", Toast.LENGTH_SHORT).show();
					}

					@Override
					protected void onExceptionHttpRequest(BJEAMonitorAppException exception)
							throws BJEAMonitorAppException {
						// On failure the screen stays in first-login mode, so the user can submit
						// again.
						Toast.makeText(getContext(), "密码修改失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				};
				httpExecutor.sendModifyPasswordRequest(Declare.getInstance().getStrLoginId(),
						Declare.getInstance().getAccountsPassWord(), name.getText().toString(), handlerPwd);
			} else
				Toast.makeText(LoginActivity.this, "两次密码输入不一致，请检查！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 本地存储登录信息
	 */
	private void SaveUserDate() throws Exception {
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor spEd = sp.edit();
		// Checked: stores the flag, the serial as typed and the 3DES-encoded name and password;
		// unchecked: overwrites all three values with empty strings.
		if (saveuserinfo.isChecked()) {
			spEd.putBoolean("isSave", true);
			spEd.putString("SerialNumber", serial.getText().toString());
			String strUsr = EncodeUtil.get3DES(name.getText().toString());
			spEd.putString("name", strUsr);
			String strPwd = EncodeUtil.get3DES(password.getText().toString());
			spEd.putString("password", strPwd);
		} else {
			spEd.putBoolean("isSave", false);
			spEd.putString("name", "");
			spEd.putString("password", "");
			spEd.putString("SerialNumber", "");
		}
		// commit writes the changes synchronously; without it the edits are not stored.
		spEd.commit();
	}

	/**
	 * 读取存储的登录信息
	 */
	private void LoadUserDate() throws Exception {
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		boolean isSave = sp.getBoolean("isSave", false);
		// Nothing is restored unless a previous save set isSave.
		if (isSave) {
			String username = sp.getString("name", "");
			username = EncodeUtil.decode3DES(username);
			String userpassword = sp.getString("password", "");
			userpassword = EncodeUtil.decode3DES(userpassword);
			// A local that shadows the field; the serial was stored unencoded, so it is read as
			// is.
			String serialnumber = sp.getString("SerialNumber", "");
			// Fields are filled when either decoded value is non-empty; for example, a saved name
			// with an empty password still restores all three fields and checks the box.
			if (!"".equals(username) || !"".equals(userpassword)) {
				name.setText(username);
				password.setText(userpassword);
				serial.setText(serialnumber);
				saveuserinfo.setChecked(true);
			}
		}
	}

}
