/*
 * Shows the about layout, plus an OK button when the launching intent asks for it. The OK button
 * opens SettingActivity with startActivityForResult and request code 0.
 */
package com.rensalio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class AboutActivity extends Activity {
	private Button btnCancle;
	private Button btnOK;

	private View.OnClickListener clkOK = new View.OnClickListener() {
		public void onClick(View v) {
			Intent iModify = new Intent(AboutActivity.this, SettingActivity.class);
			AboutActivity.this.startActivityForResult(iModify, 0);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViews();
		setListensers();
		// The "modify" extra is compared as a string. Only the exact value "true" shows the OK
		// button, and any other value hides it without keeping its space.
		if (getIntent().getStringExtra("modify").equals("true")) {
			btnOK.setVisibility(View.VISIBLE);
		} else {
			btnOK.setVisibility(View.GONE);
		}
	}

	private void findViews() {
		btnOK = (Button) findViewById(R.id.about_btn_ok);
	}
	
	private void setListensers() {
		btnOK.setOnClickListener(clkOK);
	}
}
