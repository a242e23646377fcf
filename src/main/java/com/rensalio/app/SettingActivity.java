/*
 * Android screen that lets the user choose email and text notifications for five event categories,
 * switch a startup option, and change the account password. onCreate loads all six categories from
 * a private SharedPreferences file, then draws the icons and summary labels. One click listener
 * decides what to do by comparing the clicked view with each stored reference. Tapping a category
 * icon stores it in nCurSetting and swaps the main panel for a sub-panel that all categories
 * share. The email and text icons then flip that category's flags, and OK writes its summary,
 * saves it and returns to the main panel. The password form checks its input on the device, then
 * sends a request through the shared executor and reports the result in toasts.
 */
package com.rensalio.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensalio.util.Declare;
import com.rensalio.util.MonitorExecutor;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpLoginResult;
import com.evdarel.mobile.remote.results.RemoteConstsDefine;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

/**
 * Each category has a pair of boolean fields, one for email and one for text, while startup has a
 * single flag; the click handler, onCreate, SaveSettingData and LoadSettingData each name these
 * fields one by one, so adding a category means editing all four.
 */
public class SettingActivity extends Activity {
	private ImageView imgStartup;
	private ImageView imgCharge;
	private ImageView imgClimate;
	private ImageView imgStatus;
	private ImageView imgChargeComplete;
	private ImageView imgPlugin;
	
	private ImageView imgEmail;
	private ImageView imgText;
	private Button btnSetOk;
	private TextView txtStartup;
	private TextView txtCharge;
	private TextView txtClimate;
	private TextView txtStatus;
	private TextView txtChargeComplete;
	private TextView txtPlugin;
	
	private TextView txtNewPwd;
	private TextView txtNewPwd1;
	
	private TextView txtOldPwd;
	private EditText edtNewPwd;
	private EditText edtNewPwd1;
	private EditText edtOldPwd;
	private Button btnModify;
	private CheckBox chkModify;
	
	private RelativeLayout viewMain;
	private RelativeLayout viewSet;
	private BJEAMonitorExecutor httpExecutor; 

	
	/**
	 * Every flag starts true, which matches the default LoadSettingData uses when a key is absent,
	 * so on first run every option shows as on.
	 */
	private boolean bStartup = true;
	private boolean bChargeEmail = true;
	private boolean bChargeText = true;
	private boolean bClimateEmail = true;
	private boolean bClimateText = true;
	private boolean bStatusEmail = true;
	private boolean bStatusText = true;
	private boolean bCompleteEmail = true;
	private boolean bCompleteText = true;
	private boolean bPluginEmail = true;
	private boolean bPluginText = true;
	
	 /**
	  * These values are used as switch keys in the click handler, SaveSettingData and
	  * LoadSettingData, and the loop in onCreate walks CHARGE to STARTUP; renumbering them or
	  * leaving a gap means a category is never loaded.
	  */
	 static final int CHARGE = 1;
	 static final int CLIMATE = 2;
	 static final int STATUS = 3;
	 static final int COMPLETE = 4;
	 static final int PLUGIN = 5;
	 static final int STARTUP = 6;
	 /**
	  * Name of the private preferences file; SaveSettingData and LoadSettingData must use the same
	  * key strings in it for a saved choice to come back.
	  */
	 private static final String PREFS_NAME = "MySetting";
	
	/**
	 * Category whose options the sub-panel is editing, or 0 when none is open; the email, text and
	 * OK branches pick their switch case from this value.
	 */
	private int nCurSetting = 0;
	/**
	 * One listener shared by nine views; each branch compares the clicked view by reference, so a
	 * view must be found in findViews and registered in setListener to reach its branch.
	 */
	private View.OnClickListener btnClick = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			
			// Startup is toggled in place and saved at once, unlike the other categories, which
			// are only saved when OK is pressed.
			if(v == imgStartup){
				
				if(bStartup){
					bStartup = false;
					imgStartup.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_check));
					txtStartup.setText("off");
				}else{
					bStartup = true;
					imgStartup.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_checked));
					txtStartup.setText("on");
				}
				SaveSettingData(STARTUP);
			}else if(v == imgCharge){
				// The email and text icons are shared by all categories, so each category branch
				// first repaints them from its own flags before showing the sub-panel.
				nCurSetting = CHARGE;
				imgEmail.setBackgroundDrawable(bChargeEmail ? getResources().getDrawable(R.drawable.button_checked) : 
																			getResources().getDrawable(R.drawable.button_check));
				imgText.setBackgroundDrawable(bChargeText ? getResources().getDrawable(R.drawable.button_checked) : 
																			getResources().getDrawable(R.drawable.button_check));
				viewMain.setVisibility(View.GONE);
				viewSet.setVisibility(View.VISIBLE);
			}else if(v == imgClimate){
				nCurSetting = CLIMATE;
				imgEmail.setBackgroundDrawable(bClimateEmail ? getResources().getDrawable(R.drawable.button_checked) : 
																			getResources().getDrawable(R.drawable.button_check));
				imgText.setBackgroundDrawable(bClimateText ? getResources().getDrawable(R.drawable.button_checked) : 
																			getResources().getDrawable(R.drawable.button_check));
				viewMain.setVisibility(View.GONE);
				viewSet.setVisibility(View.VISIBLE);
			}else if(v == imgStatus){
				nCurSetting = STATUS;
				imgEmail.setBackgroundDrawable(bStatusEmail ? getResources().getDrawable(R.drawable.button_checked) : 
																			getResources().getDrawable(R.drawable.button_check));
				imgText.setBackgroundDrawable(bStatusText ? getResources().getDrawable(R.drawable.button_checked) : 
																			getResources().getDrawable(R.drawable.button_check));
				viewMain.setVisibility(View.GONE);
				viewSet.setVisibility(View.VISIBLE);
			}else if(v == imgChargeComplete){
				nCurSetting = COMPLETE;
				imgEmail.setBackgroundDrawable(bCompleteEmail ? getResources().getDrawable(R.drawable.button_checked) : 
																			getResources().getDrawable(R.drawable.button_check));
				imgText.setBackgroundDrawable(bCompleteText ? getResources().getDrawable(R.drawable.button_checked) : 
																			getResources().getDrawable(R.drawable.button_check));
				viewMain.setVisibility(View.GONE);
				viewSet.setVisibility(View.VISIBLE);
			}else if(v == imgPlugin){
				nCurSetting = PLUGIN;
				imgEmail.setBackgroundDrawable(bPluginEmail ? getResources().getDrawable(R.drawable.button_checked) : 
																			getResources().getDrawable(R.drawable.button_check));
				imgText.setBackgroundDrawable(bPluginText ? getResources().getDrawable(R.drawable.button_checked) : 
																			getResources().getDrawable(R.drawable.button_check));
				viewMain.setVisibility(View.GONE);
				viewSet.setVisibility(View.VISIBLE);
			}else if(v == btnSetOk){
				// Builds the label from the current category's two flags: text and email both on
				// gives "text, email", only text gives "text", only email gives "email", and
				// neither gives an empty label.
				String strNote = "";
				switch(nCurSetting){
					case CHARGE:
						if(bChargeText){
							strNote = strNote + "text";
						}
						if(bChargeEmail){
							// A comma is added only when "text" is already in the string, so an
							// email-only setting has no leading comma.
							if(strNote.length() > 0){
								strNote = strNote + ", ";
								strNote = strNote + "email";				
							}else{
								strNote = strNote + "email";
							}
						}
						txtCharge.setText(strNote);
						SaveSettingData(CHARGE);
					break;
					case CLIMATE:
						if(bClimateText){
							strNote = strNote + "text";
						}
						if(bClimateEmail){
							if(strNote.length() > 0){
								strNote = strNote + ", ";
								strNote = strNote + "email";				
							}else{
								strNote = strNote + "email";
							}
						}
						txtClimate.setText(strNote);
						SaveSettingData(CLIMATE);
					break;
					case STATUS:
						if(bStatusText){
							strNote = strNote + "text";
						}
						if(bStatusEmail){
							if(strNote.length() > 0){
								strNote = strNote + ", ";
								strNote = strNote + "email";				
							}else{
								strNote = strNote + "email";
							}
						}
						txtStatus.setText(strNote);
						SaveSettingData(STATUS);
					break;
					case COMPLETE:
						if(bCompleteText){
							strNote = strNote + "text";
						}
						if(bCompleteEmail){
							if(strNote.length() > 0){
								strNote = strNote + ", ";
								strNote = strNote + "email";				
							}else{
								strNote = strNote + "email";
							}
						}
						txtChargeComplete.setText(strNote);
						SaveSettingData(COMPLETE);
					break;
					case PLUGIN:
						if(bPluginText){
							strNote = strNote + "text";
						}
						if(bPluginEmail){
							if(strNote.length() > 0){
								strNote = strNote + ", ";
								strNote = strNote + "email";				
							}else{
								strNote = strNote + "email";
							}
						}
						txtPlugin.setText(strNote);
						SaveSettingData(PLUGIN);
					break;
					
				}
				// Resetting to 0 makes later taps on the email or text icons match no case, so
				// they change nothing until another category is opened.
				nCurSetting = 0;
				viewMain.setVisibility(View.VISIBLE);
				viewSet.setVisibility(View.GONE);
				
			}else if(v == imgEmail){
				
				// Flips the current category's email flag in memory and repaints the icon; nothing
				// is written until OK calls SaveSettingData.
				switch(nCurSetting){
					case CHARGE:
						if(bChargeEmail){
							bChargeEmail = false;
							imgEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_check));
						}else{
							bChargeEmail = true;
							imgEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_checked));
						}
					break;
					case CLIMATE:
						if(bClimateEmail){
							bClimateEmail = false;
							imgEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_check));
						}else{
							bClimateEmail = true;
							imgEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_checked));
						}
					break;
					case STATUS:
						if(bStatusEmail){
							bStatusEmail = false;
							imgEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_check));
						}else{
							bStatusEmail = true;
							imgEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_checked));
						}
					break;
					case COMPLETE:
						if(bCompleteEmail){
							bCompleteEmail = false;
							imgEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_check));
						}else{
							bCompleteEmail = true;
							imgEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_checked));
						}
					break;
					case PLUGIN:
						if(bPluginEmail){
							bPluginEmail = false;
							imgEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_check));
						}else{
							bPluginEmail = true;
							imgEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_checked));
						}
					break;
				}
			}else if(v == imgText){
				
				// Same toggle as the email branch but for the text flags; with nCurSetting at 0 no
				// case matches and the tap is ignored.
				switch(nCurSetting){
					case CHARGE:
						if(bChargeText){
							bChargeText = false;
							imgText.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_check));
						}else{
							bChargeText = true;
							imgText.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_checked));
						}
					break;
					case CLIMATE:
						if(bClimateText){
							bClimateText = false;
							imgText.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_check));
						}else{
							bClimateText = true;
							imgText.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_checked));
						}
					break;
					case STATUS:
						if(bStatusText){
							bStatusText = false;
							imgText.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_check));
						}else{
							bStatusText = true;
							imgText.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_checked));
						}
					break;
					case COMPLETE:
						if(bCompleteText){
							bCompleteText = false;
							imgText.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_check));
						}else{
							bCompleteText = true;
							imgText.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_checked));
						}
					break;
					case PLUGIN:
						if(bPluginText){
							bPluginText = false;
							imgText.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_check));
						}else{
							bPluginText = true;
							imgText.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_checked));
						}
					break;
				}
			}else if(v == btnModify){
				// In demo mode the success message from the matched-result branch is shown, with
				// no input checks and no request sent.
				if(Declare.getInstance().isbDemo()){
					Toast.makeText(SettingActivity.this, "密码更新成功！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Needed because the pattern below ends in * and so also matches an empty string.
				if(edtNewPwd.getText().length() <= 0){
					Toast.makeText(SettingActivity.this, "密码不允许为空，请检查！", Toast.LENGTH_SHORT).show();
					return;
				}
				// For example "abc_12" passes, while "ab-c" fails because of the hyphen; the range
				// after the underscore is the CJK Unified Ideographs block.
				if(edtNewPwd.getText().toString().matches("[a-zA-Z0-9_\u4e00-\u9fa5]*")){
					// only letters, digits, underscore and CJK characters are accepted
				}else{
					Toast.makeText(SettingActivity.this, "密码中含非法字符，请检查！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The new password and its confirmation must be exactly equal. The old password is
				// not checked on the device; the remote result decides whether it was right.
				if(edtNewPwd.getText().toString().equals(edtNewPwd1.getText().toString())){
					// A new handler is built for each request; its callbacks update the form once
					// the executor has a result or an error.
					BJEATemplateRequestBaseHandler<HttpLoginResult> handlerPwd = new BJEATemplateRequestBaseHandler<HttpLoginResult>(getApplicationContext()){
						@Override
						protected void onPreRequest(
								AppHttpParams params)
								throws BJEAMonitorAppException {
						}
						
						@Override
						protected void onAfterRequest(
								HttpLoginResult result)
								throws BJEAMonitorAppException {
							// Only the matched detail code counts as success and clears all three
							// fields; any other code shows the wrong-old-password toast and leaves
							// the input so it can be corrected.
							if (result.getResultDetailsCode() == RemoteConstsDefine.ACTION_DETAILS_OBJECT_MATCHED_CODE){
								Toast.makeText(getContext(), "密码更新成功！", Toast.LENGTH_SHORT).show();
								edtOldPwd.setText("");
								edtNewPwd.setText("");
								edtNewPwd1.setText("");
							}else {
								Toast.makeText(getContext(), "旧密码输入错误，请检查！", Toast.LENGTH_SHORT).show();
							}
							
						}
						
						@Override
						protected void onExceptionHttpRequest(
								BJEAMonitorAppException exception)
								throws BJEAMonitorAppException {
							// On a request exception a retry toast is shown and the fields keep
							// their contents.
							Toast.makeText(getContext(), "密码修改失败，请重试！", Toast.LENGTH_SHORT).show();
							
						}
					};
					
					// Sends the login id from the Declare singleton with the old and new
					// passwords; the confirmation field is only compared locally and is not sent.
					httpExecutor.sendModifyPasswordRequest(
							Declare.getInstance().getStrLoginId(),
							edtOldPwd.getText().toString(),
							edtNewPwd.getText().toString(),
							handlerPwd);
				}else{
					Toast.makeText(SettingActivity.this, "两次密码输入不一致，请检查！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_setting);
		// The executor is fetched here because the password branch of btnClick uses it and expects
		// it to be set.
		httpExecutor = MonitorExecutor.getInstance().getMonitor(); 

		// findViews must run before setListener and before the rendering below, since both use the
		// view fields it sets.
		findViews();
		setListener();
		
		// Loads every type, CHARGE through STARTUP.
		for(int iLoop = CHARGE; iLoop <= STARTUP; iLoop++){
			LoadSettingData(iLoop);
		}
		// Draws the loaded startup flag with the same drawable and on/off text that the startup
		// click branch uses, so both paths show one state the same way.
		if (bStartup) {
			imgStartup.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_checked));
			txtStartup.setText("on");
		}else{
			imgStartup.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_check));
			txtStartup.setText("off");
		}
		
		// This builds the same summary text as the OK branch of the click handler; the two must
		// change together or the labels after a restart would differ from those after OK.
		String strNote = "";
		if (bChargeText) {
			strNote = strNote + "text";
		}
		if (bChargeEmail) {
			if (strNote.length() > 0) {
				strNote = strNote + ", ";
				strNote = strNote + "email";
			} else {
				strNote = strNote + "email";
			}
		}
		txtCharge.setText(strNote);
		
		// strNote is reset before each category so one category's label never carries text from
		// the previous one.
		strNote = "";
		if (bClimateText) {
			strNote = strNote + "text";
		}
		if (bClimateEmail) {
			if (strNote.length() > 0) {
				strNote = strNote + ", ";
				strNote = strNote + "email";
			} else {
				strNote = strNote + "email";
			}
		}
		txtClimate.setText(strNote);
		
		strNote = "";
		if (bStatusText) {
			strNote = strNote + "text";
		}
		if (bStatusEmail) {
			if (strNote.length() > 0) {
				strNote = strNote + ", ";
				strNote = strNote + "email";
			} else {
				strNote = strNote + "email";
			}
		}
		txtStatus.setText(strNote);
		strNote = "";
		if (bCompleteText) {
			strNote = strNote + "text";
		}
		if (bCompleteEmail) {
			if (strNote.length() > 0) {
				strNote = strNote + ", ";
				strNote = strNote + "email";
			} else {
				strNote = strNote + "email";
			}
		}
		txtChargeComplete.setText(strNote);
		
		strNote = "";
		if (bPluginText) {
			strNote = strNote + "text";
		}
		if (bPluginEmail) {
			if (strNote.length() > 0) {
				strNote = strNote + ", ";
				strNote = strNote + "email";
			} else {
				strNote = strNote + "email";
			}
		}
		txtPlugin.setText(strNote);
		
		// The main panel starts shown and the sub-panel hidden.
		viewMain.setVisibility(View.VISIBLE);
		viewSet.setVisibility(View.GONE);
		
	}
	/**
	 * Binds every view field from the main_setting layout; a missing id would leave a field null
	 * and make setListener or onCreate fail.
	 */
	private void findViews(){
		viewMain = (RelativeLayout) findViewById(R.id.setting_view_main);
		viewSet = (RelativeLayout) findViewById(R.id.setting_view_set);
		imgStartup = (ImageView) findViewById(R.id.setting_btn_startup);
		imgCharge = (ImageView) findViewById(R.id.setting_btn_charge);
		imgClimate = (ImageView) findViewById(R.id.setting_btn_climate);
		imgStatus = (ImageView) findViewById(R.id.setting_btn_status);
		imgChargeComplete = (ImageView) findViewById(R.id.setting_btn_charge_complete);
		imgPlugin = (ImageView) findViewById(R.id.setting_btn_plugin);
		imgEmail = (ImageView) findViewById(R.id.setting_btn_email);
		imgText = (ImageView) findViewById(R.id.setting_btn_text);
		btnSetOk = (Button) findViewById(R.id.setting_btn_ok);
		txtStartup = (TextView) findViewById(R.id.setting_startup_note);
		txtCharge = (TextView) findViewById(R.id.setting_charge_note);
		txtClimate= (TextView) findViewById(R.id.setting_climate_note);
		txtStatus = (TextView) findViewById(R.id.setting_status_note);
		txtChargeComplete = (TextView) findViewById(R.id.setting_charge_complete_note);
		txtPlugin = (TextView) findViewById(R.id.setting_plugin_note);
		
		// The three password labels are kept only so the checkbox listener can show or hide them.
		txtNewPwd = (TextView)findViewById(R.id.TextView01);
		txtNewPwd1 = (TextView)findViewById(R.id.TextView02);
		txtOldPwd = (TextView) findViewById(R.id.TextView03);
		edtNewPwd = (EditText)findViewById(R.id.edtPwd);
		edtNewPwd1 = (EditText)findViewById(R.id.edtPwd1);
		edtOldPwd = (EditText)findViewById(R.id.oldPwd);
		btnModify = (Button)findViewById(R.id.btnModify);
		chkModify = (CheckBox)findViewById(R.id.checkBox1);
		
		
	}
	/**
	 * Registers btnClick on the six category or startup icons, the email and text icons, OK and
	 * the modify button; the checkbox gets its own listener instead.
	 */
	private void setListener(){
		imgStartup.setOnClickListener(btnClick);
		imgCharge.setOnClickListener(btnClick);
		imgClimate.setOnClickListener(btnClick);
		imgStatus.setOnClickListener(btnClick);
		imgChargeComplete.setOnClickListener(btnClick);
		imgPlugin.setOnClickListener(btnClick);
		
		imgEmail.setOnClickListener(btnClick);
		imgText.setOnClickListener(btnClick);
		btnSetOk.setOnClickListener(btnClick);
		
		btnModify.setOnClickListener(btnClick);
		// Checking the box shows the old- and new-password labels, fields and modify button;
		// unchecking sets them to GONE so they take no space in the layout.
		chkModify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					txtNewPwd.setVisibility(View.VISIBLE);
					txtNewPwd1.setVisibility(View.VISIBLE);
					txtOldPwd.setVisibility(View.VISIBLE);
					edtNewPwd.setVisibility(View.VISIBLE);
					edtNewPwd1.setVisibility(View.VISIBLE);
					edtOldPwd.setVisibility(View.VISIBLE);
					btnModify.setVisibility(View.VISIBLE);
				}else{
					txtNewPwd.setVisibility(View.GONE);
					txtNewPwd1.setVisibility(View.GONE);
					txtOldPwd.setVisibility(View.GONE);
					edtNewPwd.setVisibility(View.GONE);
					edtNewPwd1.setVisibility(View.GONE);
					edtOldPwd.setVisibility(View.GONE);
					btnModify.setVisibility(View.GONE);
				}
			}
			
		});
	}
	
	/**
	 * Writes only the keys that belong to nType. An unknown value writes nothing, but the commit
	 * still runs.
	 */
	private void SaveSettingData(int nType){
		
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor spEd = sp.edit();
		switch (nType){
		case CHARGE:
			spEd.putBoolean("chargeEmail", bChargeEmail);
			spEd.putBoolean("chargeText", bChargeText);
		break;
		case CLIMATE:
			spEd.putBoolean("climateEmail", bClimateEmail);
			spEd.putBoolean("climateText", bClimateText);
		break;
		case STATUS:
			spEd.putBoolean("statusEmail", bStatusEmail);
			spEd.putBoolean("statusText", bStatusText);
		break;
		case COMPLETE:
			spEd.putBoolean("completeEmail", bCompleteEmail);	
			spEd.putBoolean("completeText", bCompleteText);
		break;
		case PLUGIN:
			spEd.putBoolean("pluginEmail", bPluginEmail);	
			spEd.putBoolean("pluginText", bPluginText);
		break;
		case STARTUP:
			spEd.putBoolean("startup", bStartup);
		break;
		}

		// commit writes synchronously on the calling thread, here the UI thread, so the value is
		// stored before the method returns.
		spEd.commit();
	}
	/**
	 * Reads the keys for one category into its fields, using true when a key has never been saved.
	 * onCreate calls it for each value from CHARGE to STARTUP before drawing anything.
	 */
	private void LoadSettingData(int nType){
		
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		switch (nType){
		case CHARGE:
			bChargeEmail = sp.getBoolean("chargeEmail", true);
			bChargeText = sp.getBoolean("chargeText", true);
		break;
		case CLIMATE:
			bClimateEmail = sp.getBoolean("climateEmail", true);
			bClimateText = sp.getBoolean("climateText", true);
		break;
		case STATUS:
			bStatusEmail = sp.getBoolean("statusEmail", true);
			bStatusText = sp.getBoolean("statusText", true);
		break;
		case COMPLETE:
			bCompleteEmail = sp.getBoolean("completeEmail", true);
			bCompleteText = sp.getBoolean("completeText", true);
		break;
		case PLUGIN:
			bPluginEmail = sp.getBoolean("pluginEmail", true);
			bPluginText = sp.getBoolean("pluginText", true);
		break;
		case STARTUP:
			bStartup = sp.getBoolean("startup", true);
		break;
		}
	}
	
	
}
