/*
 * Runs the remote-update screen: the ok button either simulates the command in demo mode or
 * requests the vehicle's latest upload summary and, when the connection type, SIM and SMS
 * permission allow it, sends a terminal report SMS. Both paths then switch the layout to a result
 * view, and bResultState makes the next ok press switch it back. Cancel and the polling timer
 * report to the parent MainActivity through its searchHandler. tmrRemote polls every 10 seconds
 * and stops when the parent sets UpdateSuc or after 36 counted ticks.
 */
package com.rensalio.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensalio.util.Declare;
import com.rensalio.util.MonitorExecutor;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummaryResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateActivity extends Activity {

	private static final String SEND_SMS_PERMISSION = "android.permission.SEND_SMS";
	
	/**
	 * One fade-in shared by both views; showResultWindow and hideResultWindow restart it so each
	 * switch fades the main image in again.
	 */
	private AlphaAnimation anim = new AlphaAnimation(0f, 1f);
    private ImageView imgUpdateStart, imgCarwings,imgLineCut,imgWait;
    private TextView txtUpdateSure, txtUpdateState,txtHint1,txtHint2,txtHint3;
    private Button btnOk,btnCancel;
    /**
     * Copied from Declare in onCreate; an empty string counts as no SIM configured, and the SMS
     * path checks its length before sending.
     */
    private String strSIM="";
    private BJEAMonitorExecutor httpExecutor;
    private ProgressDialog processDia = null;
    /**
     * False while the start view is shown, true while the result view is shown; the ok button
     * reads it to choose between sending and going back.
     */
    private boolean bResultState=false;
    private static final String PREFS_NAME="MySetting";
    private boolean bRetrunSMS=true;
    /**
     * Counts polling ticks since tmrRemote last reset it; compared against 36 in RemoteControlRes.
     */
    private int nRemoteResTimes=0;  
    /**
     * A cancelled java.util.Timer cannot schedule again, so tmrRemote replaces this instance
     * before each new polling run.
     */
    private Timer Updatetimer=new Timer();
    
	private static boolean hasSendSMSPermission(Context context)
	{
	    // True only when the app itself or its caller holds the SEND_SMS permission.
	    int perm = context.checkCallingOrSelfPermission(SEND_SMS_PERMISSION);
		return perm == PackageManager.PERMISSION_GRANTED;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_update);
		findViews();
		setListener();
		// Comes from the MonitorExecutor singleton, so this screen shares the executor used
		// elsewhere through that singleton.
		httpExecutor = MonitorExecutor.getInstance().getMonitor();
		strSIM=Declare.getInstance().getStrSim();
		anim.setDuration(2000);
		imgUpdateStart.setAnimation(anim);
		anim.start();
		txtUpdateSure.setText(getResources().getString(R.string.txt_sure));
		txtUpdateState.setText(getResources().getString(R.string.txt_update_start));
		imgCarwings.setVisibility(View.GONE);
        imgLineCut.setVisibility(View.GONE);
        imgWait.setVisibility(View.GONE);
        txtHint1.setVisibility(View.GONE);
        txtHint2.setVisibility(View.GONE);
        txtHint3.setVisibility(View.GONE);
        
        // Reads the "statusText" flag from the private MySetting preferences, defaulting to true
        // when it was never saved.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        bRetrunSMS = settings.getBoolean("statusText", true);
	}
	
	private void findViews() {
		imgUpdateStart=(ImageView)findViewById(R.id.update_start);
		imgCarwings=(ImageView)findViewById(R.id.update_car_wings);
		imgLineCut=(ImageView)findViewById(R.id.update_line_cut);
		imgWait=(ImageView)findViewById(R.id.update_wait);
		txtUpdateSure=(TextView)findViewById(R.id.update_txt_sure);
		txtUpdateState=(TextView)findViewById(R.id.update_txt_state);
		txtHint1=(TextView)findViewById(R.id.update_txt_1);
		txtHint2=(TextView)findViewById(R.id.update_txt_2);
		txtHint3=(TextView)findViewById(R.id.update_txt_3);
		btnOk=(Button)findViewById(R.id.update_btn_ok);
		btnCancel=(Button)findViewById(R.id.update_btn_cancel);
	}
	
	private void setListener() {
		btnOk.setOnClickListener(btnListener);
		btnCancel.setOnClickListener(btnListener);
	}
	
	private View.OnClickListener btnListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(v==btnOk)
			{
				if(bResultState==false)
				{
					// Demo mode makes no network call and no SMS; it shows the dialog and goes
					// straight to the result view.
					if(Declare.getInstance().isbDemo())
					{
						processDia = new ProgressDialog(UpdateActivity.this);
						processDia.setTitle("模拟呼叫");
						processDia.setMessage("指令发送中...");
						processDia.setIndeterminate(true);
						processDia.setCancelable(true);
						processDia.show();	
						showResultWindow();
					}
					else
					{
						BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> handlerUpdSummary = new BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult>(getApplicationContext()) {
							@Override
							protected void onPreRequest(AppHttpParams httpParams) throws BJEAMonitorAppException {
							}
							
							@Override
							protected void onAfterRequest(HttpJACTerminalUploadSummaryResult httpResult) throws BJEAMonitorAppException {
								// Only connection types 1 and 3 allow the SMS command; any other
								// value shows the weak-signal toast.
								if(httpResult.getConnectType()==1||httpResult.getConnectType()==3)
								{
									if(strSIM.length()>0)
									{
										if(!hasSendSMSPermission(getApplicationContext()))
										{
											Toast.makeText(getApplicationContext(), "请打开应用程序发送短信权限，否则无法实现远程控制！", Toast.LENGTH_SHORT).show();
										}
										else
										{
											// The SIM number is read from Declare again here
											// rather than from strSIM, and the current control is
											// marked as 2 before the result view is shown.
											httpExecutor.makeTerminalReportSMSDeprecated(Declare.getInstance().getStrSim(), false);
											Declare.getInstance().setnCurrentControl(2);
											processDia = new ProgressDialog(UpdateActivity.this);
											processDia.setTitle("呼叫终端");
											processDia.setMessage("指令发送中...");
											processDia.setIndeterminate(true);
											processDia.setCancelable(true);
											processDia.show();
											showResultWindow();
										}
									}
									else
										Toast.makeText(getApplicationContext(), "该车辆未配置SIM卡，请联系系统管理员", Toast.LENGTH_SHORT).show();
								}
								else
									Toast.makeText(getContext(), "当前车辆环境无线信号差，不适宜远程控制！", Toast.LENGTH_SHORT).show();
							}
							
							@Override
							protected void onExceptionHttpRequest(BJEAMonitorAppException appEx) throws BJEAMonitorAppException {
								// Any failure of the summary request ends with a network-check
								// toast; the view stays on the start screen.
								Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();  
							}
						};
						
						
						// The request is keyed by the auto id held in Declare, and the outcome
						// arrives only through the handler callbacks above.
						httpExecutor.sendRequestJACLatestUploadSummaryByAutoId(Declare.getInstance().getnAutoId(), 
								handlerUpdSummary);
					}
				}
				else
					hideResultWindow();
			}
			else if(v==btnCancel)
			{
				// Requires this activity to be hosted inside MainActivity; message 2 with action
				// "return tab 0" asks the parent to go back to its first tab.
				MainActivity mainAct = (MainActivity) getParent();
				Message message = new Message();  
                message.what = 2; 
                Bundle bundle = new Bundle();
                bundle.putString("action", "return tab 0"); 
                message.setData(bundle);
                mainAct.searchHandler.sendMessage(message);
			}
		}
	};
	
	public void showResultWindow(){
		// Dismisses the dialog the caller just created, so processDia must be set before this is
		// called.
		processDia.cancel();
		imgUpdateStart.setImageDrawable(getResources().getDrawable(R.drawable.command_complite));
		anim.start();
		imgCarwings.setVisibility(View.GONE);
        imgLineCut.setVisibility(View.VISIBLE);
        txtUpdateSure.setText(getResources().getString(R.string.txt_hint_1));
		txtUpdateState.setText("");
        txtHint1.setVisibility(View.GONE);
        txtHint2.setVisibility(View.GONE);
        txtHint3.setVisibility(View.GONE);
        btnOk.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.GONE);
        bResultState=true;
	}
	
	private void hideResultWindow(){
		imgUpdateStart.setImageDrawable(getResources().getDrawable(R.drawable.update_start));
		anim.start();
		imgCarwings.setVisibility(View.GONE);
        imgLineCut.setVisibility(View.GONE);
        txtUpdateSure.setText(getResources().getString(R.string.txt_sure));
		txtUpdateState.setText(getResources().getString(R.string.txt_update_start));
        txtHint1.setVisibility(View.GONE);
        txtHint2.setVisibility(View.GONE);
        txtHint3.setVisibility(View.GONE);
        btnOk.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        bResultState=false;
	}
	
	private void RemoteControlRes()
	{
		// With ticks at 1 s, 11 s, 21 s and so on, ticks one to 36 raise the counter to 36, so the
		// 37th tick, at 361 s, sends action "0" and stops polling.
		if(nRemoteResTimes==36)
		{
			MainActivity mainAct = (MainActivity) getParent();
			Message message = new Message();  
	        message.what = 7; 
	        Bundle bundle = new Bundle();
	        bundle.putString("activity", "update");
	        bundle.putString("action", "0"); 
	        message.setData(bundle);
	        mainAct.searchHandler.sendMessage(message);
	        nRemoteResTimes=0;
	        Updatetimer.cancel();
		}
		else
		{
			nRemoteResTimes++;
			MainActivity mainAct = (MainActivity) getParent();
			// On success the tick is silent: the counter and timer are reset, and the parent's
			// flag is cleared so the next run starts fresh.
			if(mainAct.UpdateSuc)
			{
				nRemoteResTimes=0;
		        Updatetimer.cancel();
		        mainAct.UpdateSuc=false;
			}
			else
			{
				// Message 7 from the "update" activity with action "1" tells the parent that
				// polling is still in progress.
				Message message = new Message();  
		        message.what = 7; 
		        Bundle bundle = new Bundle();
		        bundle.putString("activity", "update");
		        bundle.putString("action", "1"); 
		        message.setData(bundle);
		        mainAct.searchHandler.sendMessage(message);
			}
		}
		
	}
	
	public void tmrRemote()
	{
		// Resets the count so each run gets the full 36 ticks, and cancels any earlier run before
		// starting a new one.
		nRemoteResTimes=0;
		Updatetimer.cancel();
		Updatetimer=new Timer();
		try {
			// The first check comes after 1 second, then one every 10 seconds on the timer's own
			// thread.
			Updatetimer.schedule(new TimerTask() {
				 @Override
				 public void run() {
					 RemoteControlRes();
				 }
				}, 1000, 10000);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stops polling without scheduling a new run; onDestroy relies on this so the timer thread
	 * does not outlive the screen.
	 */
	public void clearTimer()
	{
		nRemoteResTimes=0;
		Updatetimer.cancel();
	}

	// 界面销毁时停止轮询，释放定时器线程
	@Override
	protected void onDestroy()
	{
		clearTimer();
		super.onDestroy();
	}
	
}
