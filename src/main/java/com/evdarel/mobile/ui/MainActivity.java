/*
 * Sets up a screen whose single button, when clicked, asks a remote server for remote-control
 * responses. onCreate builds the shared BJEAMonitorExecutor, and the click listener uses it, so
 * onCreate must run before any click. On each click the listener stores a login name on the
 * application object and builds a fresh anonymous handler. That handler shows the request's
 * message description as a toast, walks the returned response items, and shows the exception's
 * description if the request fails. The nested SMSHandler reports SMS send, delivery and failure
 * callbacks as toasts.
 */
package com.evdarel.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarel.mobile.R;
import com.evdarel.mobile.bjea.BJEAMonitorAppContext;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEASendSMSHandler;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.bjea.hardware.BJEABluetoothUtility;
import com.evdarel.mobile.remote.results.HttpRemoteControlResponsesResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.util.List;

public class MainActivity extends Activity {
	
    private Button button;
	private TextView textView;
	private Button requestLoc;
	private Button bluetoothButton;
	private BJEABluetoothUtility mBluetoothUtility;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        button =  (Button) findViewById(R.id.button1);

        // listener is an instance field with an initializer, so it is already set when onCreate
        // runs, even though it is declared further down.
        button.setOnClickListener(listener);

        // remote control send and response server
        httpExecutor = new BJEAMonitorExecutor((BJEAMonitorAppContext)getApplicationContext(), 
				 System.getProperty("bjea.host", "203.0.113.10"), 9105);
    }
	
	
	/**
	 * Assigned only in onCreate; the click listener dereferences it without a null check.
	 */
	private BJEAMonitorExecutor httpExecutor;
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {	
			// The cast throws ClassCastException unless the application object is a
			// BJEAMonitorAppContext.
			BJEAMonitorAppContext appContext = (BJEAMonitorAppContext)getApplicationContext();
			appContext.setLoginName("testuser");
			// A new handler is built on every click; it takes the application context and not the
			// activity.
			BJEATemplateRequestBaseHandler<HttpRemoteControlResponsesResult> remoteControlResultHandler = 
					new BJEATemplateRequestBaseHandler<HttpRemoteControlResponsesResult>(MainActivity.this.getApplicationContext()) {
				@Override
				protected void onPreRequest(AppHttpParams params) throws BJEAMonitorAppException {
					Toast.makeText(this.getContext(), params.getMessageDescription(), Toast.LENGTH_SHORT).show();
				}

				@Override
				protected void onAfterRequest(HttpRemoteControlResponsesResult resultData) throws BJEAMonitorAppException {
					List<HttpRemoteControlResponsesResult.RemoteControlResponseItem> remoteResultList = resultData.getRemoteControlResponseList();
					if (!remoteResultList.isEmpty()) {
						for (int i = 0; i < remoteResultList.size(); i++) {
							HttpRemoteControlResponsesResult.RemoteControlResponseItem item = remoteResultList.get(i);
							String pid = item.getTerminalPID();
							String resultStr = item.getResponseString();
						}
					}
				}

				@Override
				protected void onExceptionHttpRequest(BJEAMonitorAppException exception) throws BJEAMonitorAppException {
					Toast.makeText(this.getContext(), exception.getDescription(), Toast.LENGTH_SHORT).show();
				}
			};
			// Both arguments are fixed strings, so every click sends the same request, and the
			// result is passed to the handler above.
			httpExecutor.sendRequestRemoteControlResponses("13900000000", "30400001",remoteControlResultHandler);
		}
	};
	
	
	/**
	 * Declared static so it holds no reference to the activity and can be created without one;
	 * each callback toasts with the context it is given.
	 */
	public static class SMSHandler extends BJEASendSMSHandler{
		@Override
		protected void onSMSSendSuccessfully(Context context, String receiverPhoneNum, String msgContent) {
			Toast.makeText(context, "onSMSSendSuccessfully", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected void onSMSDelieverdSuccessfully(Context context, String receiverPhoneNum, String msgContent) {
			Toast.makeText(context, "onSMSDelieverdSuccessfully", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected void onSMSSendFailed(Context context, String receiverPhoneNum, String msgContent) {
			Toast.makeText(context, "onSMSSendFailed", Toast.LENGTH_SHORT).show();
		}
	}
	
	
}
