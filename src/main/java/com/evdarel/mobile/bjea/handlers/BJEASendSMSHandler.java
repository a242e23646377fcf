/*
 * BroadcastReceiver that reports SMS send and delivery outcomes by action name, taking the phone
 * number and content from the intent extras. Any result code other than RESULT_OK counts as
 * failure, and both actions route a failure to onSMSSendFailed. Each callback only shows a toast,
 * so subclasses override them to act on the result.
 */
package com.evdarel.mobile.bjea.handlers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class BJEASendSMSHandler extends BroadcastReceiver {

	/**
	 * Static, so the count is shared by every instance of this receiver in the process and lasts
	 * between broadcasts.
	 */
	private static int deliveredCount = 0;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		int resultCode = getResultCode();

		if ("com.evdarel.mobile.bjea.smssend".equals(action)) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				onSMSSendSuccessfully(context, intent.getStringExtra("phoneNumber"), intent.getStringExtra("bwSMSContent"));

				break;
			default:
				onSMSSendFailed(context, intent.getStringExtra("phoneNumber"), intent.getStringExtra("bwSMSContent"));
				break;
			}
			
		}//end of send action
		else if("com.evdarel.mobile.bjea.smsdeliever".equals(action))
		{
			switch (resultCode) {
			case Activity.RESULT_OK:
				
				onSMSDelieverdSuccessfully(context, intent.getStringExtra("phoneNumber"), intent.getStringExtra("bwSMSContent"));
				
				break;
			default:
				onSMSSendFailed(context, intent.getStringExtra("phoneNumber"), intent.getStringExtra("bwSMSContent"));
				break;
			}
		}//end of delivered action
	}

	protected void onSMSSendSuccessfully(Context context , String targetPhoneNum , String smsContent)
	{
		Toast.makeText(context, "onSMSSendSuccessfully", Toast.LENGTH_SHORT).show();
	}
	
	protected void onSMSDelieverdSuccessfully(Context context , String targetPhoneNum , String smsContent)
	{
		// The toast shows the count before incrementing: the first delivery shows 0, the second 1.
		Toast.makeText(context, "onSMSDelieverdSuccessfully" + (deliveredCount++), Toast.LENGTH_SHORT).show();
	}
	
	protected void onSMSSendFailed(Context context , String targetPhoneNum , String smsContent)
	{
		Toast.makeText(context, "onSMSSendFailed", Toast.LENGTH_SHORT).show();
	}
	
}
