/*
 * Shows a one-button dialog whose text comes from the starting intent's "content" extra, and
 * closes when OK is pressed. The extra must be present, since toString() is called on it directly
 * before the views are bound.
 */
package com.rensalio.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PromptActivity extends Activity{
	private Button btnOK;
	private TextView txtContent;
	private String strContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prompt_dialog);
		
		//获取前窗口传过来的数据
		strContent = getIntent().getStringExtra("content").toString();
        findViews();
        setListensers();
        
        //文字内容显示
        txtContent.setText(strContent);
	}
	private void findViews() {
        btnOK = (Button) findViewById(R.id.prompt_btn_ok);
        txtContent = (TextView) findViewById(R.id.prompt_txt_content);
	}
	
	private void setListensers() {
		btnOK.setOnClickListener(clkexit);
	}
	
	private View.OnClickListener clkexit = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// finish() closes only this screen and returns to the activity below it in the task.
			finish();
		}
	};
}
