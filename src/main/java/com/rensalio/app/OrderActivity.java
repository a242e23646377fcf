/*
 * Drives the order screen for the current vehicle: pressing OK either starts an order, at once or
 * after a chosen delay, or ends the active one, and pressing OK again while a result is shown
 * resets the screen. Outside demo mode it first requests the vehicle's latest upload summary. Only
 * when that reports connection type 1 or 3 does it send the SMS command through the shared
 * executor and the control request, flip the order flag kept both here and in the Declare
 * singleton, and show the result view. After a command it starts a timer that posts query messages
 * to the parent MainActivity's searchHandler every ten seconds; once 36 ticks have run, each tick
 * posts an action "0" message instead. The cancel button also goes through that handler, so this
 * activity must run with a MainActivity as its parent.
 */
package com.rensalio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.evdarel.mobile.remote.results.HttpSimpleResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the order flag, the result-view flag and the polling counter as instance state shared by
 * the click handler, the request callbacks and the timer task; all view fields are bound once in
 * findViews before any listener can fire.
 */
public class OrderActivity extends Activity{
	private ImageView imgOrderStart,imgCarwings,imgLineCut,imgWait;
	private TextView txtOrderSure,txtOrderState,txtHint1,txtHint2,txtHint3;
	private Button btnOk,btnCancel;
	private ProgressDialog processDia;
	
	/**
	 * A single fade-in from fully transparent to opaque, given its 2000 ms duration in onCreate
	 * and replayed on imgOrderStart each time the result view is shown or hidden.
	 */
	private AlphaAnimation anim = new AlphaAnimation(0, 1);//设置AlphaAnimation 参数 fromAlpha, toAlpha 
	private BJEAMonitorExecutor httpExecutor;
	
	//本机存储SharedPreferences
	private static final String PREFS_NAME = "MySetting";//存储SharedPreferences
	
	/**
	 * bOrderState mirrors Declare's order flag and decides whether OK ends an order or offers
	 * start times; bResultState decides whether OK sends a command or only hides the result view.
	 */
	private boolean bOrderState = false,bResultState = false,bRetrunSMS = true;//默认状态不预约，结果未显示，返回短信
	private String strSIM = "";
	/**
	 * Counts timer ticks since tmrRemote last ran; RemoteControlRes raises it up to 36 and from
	 * then on only sends the final message.
	 */
	private int nRemoteResTimes = 0;
	/**
	 * A java.util.Timer cannot be scheduled again once cancelled, so tmrRemote replaces it with a
	 * new instance each time polling starts.
	 */
	private Timer Ordertimer =  new Timer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_order);
		
		findViews();
		setListener();
		
		// The executor, SIM number and order flag are read from shared singletons only here, so
		// strSIM keeps this value for the life of the activity.
		httpExecutor = MonitorExecutor.getInstance().getMonitor();		
		strSIM = Declare.getInstance().getStrSim();
		bOrderState = Declare.getInstance().isbOrderState();
				

		//设置动画持续周期
		anim.setDuration(2000);
		//imgOrderStart动画
		imgOrderStart.setAnimation(anim); 
		// setAnimation ties the shared animation to imgOrderStart; the later anim.start() calls in
		// the result methods replay it on this same view.
		anim.start();
		
		//设置文本信息
		txtOrderSure.setText(this.getResources().getString(R.string.txt_sure));
		// The state text offers to end the order when one is active and to start one otherwise;
		// hideResultWindow repeats this choice to restore the screen.
		if (bOrderState)
		{
			txtOrderState.setText(this.getResources().getString(R.string.txt_order_end));
		}
		else
		{
			txtOrderState.setText(this.getResources().getString(R.string.txt_order_start));
		}

		//控制窗口显示
		imgCarwings.setVisibility(View.GONE);
		imgLineCut.setVisibility(View.GONE);
		imgWait.setVisibility(View.GONE);
		txtHint1.setVisibility(View.GONE);
		txtHint2.setVisibility(View.GONE);
		txtHint3.setVisibility(View.GONE);
	}

	/**
	 * Binds every view from R.layout.main_order, so it must run after setContentView and before
	 * setListener, which uses the buttons.
	 */
	private void findViews() {
		imgOrderStart = (ImageView)findViewById(R.id.order_start);
		imgCarwings = (ImageView)findViewById(R.id.order_car_wings);
		imgLineCut = (ImageView)findViewById(R.id.order_line_cut);
		imgWait = (ImageView)findViewById(R.id.order_wait);
		
		txtOrderSure = (TextView)findViewById(R.id.order_txt_sure);
		txtOrderState = (TextView)findViewById(R.id.order_txt_state);
		txtHint1  = (TextView)findViewById(R.id.order_txt_1);
		txtHint2  = (TextView)findViewById(R.id.order_txt_2);
		txtHint3  = (TextView)findViewById(R.id.order_txt_3);
		
		btnOk = (Button)findViewById(R.id.order_btn_ok);
		btnCancel = (Button)findViewById(R.id.order_btn_cancel);		
	}

	/**
	 * Both buttons share btnListener, which tells them apart by comparing the clicked view with
	 * these fields.
	 */
	private void setListener() {
		btnOk.setOnClickListener(btnListener);
		btnCancel.setOnClickListener(btnListener);
	}
	
	/**
	 * Shows a short toast on the application context; it is called only for the cancel choice of
	 * the delay list.
	 */
	private void showClickMessage(String message) {
		Toast.makeText(
				this.getApplicationContext(), 
				message, 
				Toast.LENGTH_SHORT).show();	
	}
	
	//显示结果窗口
	public void showResultWindow(int nState)
	{
		//取消等待
		processDia.cancel();		
		
		//设置完成图片
		imgOrderStart.setImageDrawable(this.getResources().getDrawable(R.drawable.command_complite));
		anim.start();	
		
		//取消显示图1，显示图2
		imgCarwings.setVisibility(View.GONE);
		imgLineCut.setVisibility(View.VISIBLE);

		//显示提示文字
		txtOrderSure.setText(this.getResources().getString(R.string.txt_hint_1));
		txtOrderState.setText(this.getResources().getString(R.string.txt_hint_2));
		txtHint1.setVisibility(View.VISIBLE);
		// nState 0 is passed after ending an order and selects txt_hint_14; every start, delayed
		// start and demo run passes 1 and gets txt_hint_13.
		if(nState == 0)
		{
			txtHint1.setText(this.getResources().getString(R.string.txt_hint_14));	
		}
		else
		{
			txtHint1.setText(this.getResources().getString(R.string.txt_hint_13));	
		}

		//确定与取消切换
		btnOk.setVisibility(View.VISIBLE);
		// Only OK stays visible, and bResultState set below makes the next OK press go to
		// hideResultWindow.
		btnCancel.setVisibility(View.GONE);

		//置结果显示状态为true
		bResultState = true;
	}
	
	//隐藏结果窗口
	private void hideResultWindow()
	{
		//恢复预约图片
		if (bOrderState)
		{
			imgOrderStart.setImageDrawable(this.getResources().getDrawable(R.drawable.order_start));
		}
		else
		{
			imgOrderStart.setImageDrawable(this.getResources().getDrawable(R.drawable.order_start));
		}
		anim.start();	
		
		//隐藏图1、图2
		imgCarwings.setVisibility(View.GONE);
		// Returns the views to the layout onCreate sets up, then clears bResultState so the next
		// OK press sends a command again.
		imgLineCut.setVisibility(View.GONE);

		//显示提示文字
		txtOrderSure.setText(this.getResources().getString(R.string.txt_sure));
		if (bOrderState)
		{
			txtOrderState.setText(this.getResources().getString(R.string.txt_order_end));
		}
		else
		{
			txtOrderState.setText(this.getResources().getString(R.string.txt_order_start));
		}

		txtHint1.setVisibility(View.GONE);
		txtHint2.setVisibility(View.GONE);
		txtHint3.setVisibility(View.GONE);

		//确定与取消切换
		btnOk.setVisibility(View.VISIBLE);
		// Both buttons are shown again, undoing the hiding of cancel done by showResultWindow.
		btnCancel.setVisibility(View.VISIBLE);

		//置结果显示状态为false
		bResultState = false;
	}

	private View.OnClickListener btnListener = new View.OnClickListener() {
		public void onClick(View v) {
			// v is matched by identity against the two bound buttons; any other view does nothing.
			if(v==btnOk)
			{
				// With no result showing, OK sends a command; otherwise it only resets the screen
				// through hideResultWindow.
				if (!bResultState)//结果窗口不显示
				{
					//判断是否模拟模式
					if(!Declare.getInstance().isbDemo())
					{
					// The order is decided only inside this handler's onAfterRequest, once the
					// summary request has returned the connection type.
					BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> handlerOrderSumm = new BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult>(getApplicationContext()){

						@Override
						protected void onPreRequest(AppHttpParams params)
								throws BJEAMonitorAppException {
						}

						@Override
						protected void onAfterRequest(
								HttpJACTerminalUploadSummaryResult result)
										throws BJEAMonitorAppException {
							// Connection types 1 and 3 allow remote control; any other value only
							// shows the weak-signal toast and sends nothing.
							if(result.getConnectType()==1||result.getConnectType()==3)
							{	
								// An active order is ended directly without a time choice;
								// otherwise a list dialog chooses between an immediate and a
								// delayed start.
								if (bOrderState)
								{
									// An empty SIM number stops the command with a toast and
									// leaves all state unchanged.
									if(strSIM.length()>0)
									{
										// Sends the end command by SMS, then flips the flag here
										// and in Declare and stores 10 as the current control
										// before any UI update.
										httpExecutor.makeAutoOrderDoneSMS(strSIM, "bwr1050,stphmrg", false);
										bOrderState = false;
										Declare.getInstance().setbOrderState(bOrderState);
										Declare.getInstance().setnCurrentControl(10);
										
										txtOrderState.setText(OrderActivity.this.getResources().getString(R.string.txt_order_start));
										//等待
										processDia = new ProgressDialog(OrderActivity.this);
										// The progress dialog is shown and then cancelled at once
										// by showResultWindow, which needs processDia to be set
										// before it runs.
										processDia.setTitle("结束预约");
										processDia.setMessage("指令发送中...");
										processDia.setIndeterminate(true);
										processDia.setCancelable(true);
										processDia.show();																			
										
										//结果
										showResultWindow(0);									
										
										// The control request's result is ignored; only a failed
										// HTTP request is reported, with a network-check toast.
										BJEATemplateRequestBaseHandler<HttpSimpleResult> handlerSimple = new BJEATemplateRequestBaseHandler<HttpSimpleResult>(Declare.getInstance().getmActivity().getApplicationContext()){

											@Override
											protected void onPreRequest(
													AppHttpParams params)
															throws BJEAMonitorAppException {
											}

											@Override
											protected void onAfterRequest(
													HttpSimpleResult result)
															throws BJEAMonitorAppException {
											}
											
								             @Override
								             protected void onExceptionHttpRequest(
								             BJEAMonitorAppException exception)
								             throws BJEAMonitorAppException {
									        		Toast.makeText(getContext(), 
									        				"请检查网络连接是否正常！", 
									        				Toast.LENGTH_SHORT).show();
											}											
											
										};
										
										// If sendOrderSMSControl throws BJEAMonitorAppException, a
										// toast reports that the local number is not set; the SMS
										// and the state changes above are not undone.
										try {
											MonitorExecutor.getInstance().getMonitor().sendOrderSMSControl(
													Declare.getInstance().getStrSerialNumber(),
													Declare.getInstance().getStrDevicePID(), "HMRG", handlerSimple);
										} catch (BJEAMonitorAppException e) {
											Toast.makeText(OrderActivity.this.getApplicationContext(), 
													"本机号码未设置，控制命令被取消！", 
													Toast.LENGTH_SHORT).show();
										}
										
										// Polling starts only while Declare's remote flag is
										// false; tmrRemote sets it true, so a later command does
										// not restart a running poll.
										if (!Declare.getInstance().isbOrderRemote())
										{
											tmrRemote();//开始远程查询
										}
									}else
									{
										Toast.makeText(
												OrderActivity.this.getApplicationContext(), 
												"该车辆未配置SIM卡，请联系系统管理员", 
												Toast.LENGTH_SHORT).show();	
									}
								}
								else
								{
									//选择预约时间	
									final String[] mList = 
								    { "取消操作", "立即预约","30分钟" , "1小时","2小时","4小时","8小时","12小时","16小时"  };  
									// The list index is the choice: 0 cancels, 1 starts at once,
									// and 2 to 8 map to delays from 30 minutes up to 16 hours.
									AlertDialog.Builder listDia = new AlertDialog.Builder(OrderActivity.this);  
							        listDia.setTitle("请选择预约延迟时间");  
							        listDia.setItems(mList, new DialogInterface.OnClickListener() {  
							            public void onClick(DialogInterface dialog, int which)   
							            {  
							            	int nDelaySeconds = 0;
							                switch(which)   
							                {  
							                    case 0:  
							                    	showClickMessage("操作被取消");
							                        break;  
							                    case 1:  
							                    	//立即预约
							                    	if(strSIM.length()>0)
													{
															// Same sequence as ending an order, but with the
															// start command; it sets the order flag true and
															// shows result state 1.
															httpExecutor.makeAutoOrderSMS(strSIM, "bwr1050,hmrg", false);
															bOrderState = true;
															Declare.getInstance().setbOrderState(bOrderState);
														
															txtOrderState.setText(OrderActivity.this.getResources().getString(R.string.txt_order_end));
															Declare.getInstance().setnCurrentControl(10);
														
															//等待
															processDia = new ProgressDialog(OrderActivity.this);
															processDia.setTitle("立即开始预约");
															processDia.setMessage("指令发送中...");
															processDia.setIndeterminate(true);
															processDia.setCancelable(true);
															processDia.show();																			
															
															//结果
															showResultWindow(1);									
															
															BJEATemplateRequestBaseHandler<HttpSimpleResult> handlerSimple = new BJEATemplateRequestBaseHandler<HttpSimpleResult>(Declare.getInstance().getmActivity().getApplicationContext()){
				
																@Override
																protected void onPreRequest(
																		AppHttpParams params)
																				throws BJEAMonitorAppException {
																}
			
																@Override
																protected void onAfterRequest(
																		HttpSimpleResult result)
																				throws BJEAMonitorAppException {
																}
																
													             @Override
													             protected void onExceptionHttpRequest(
													             BJEAMonitorAppException exception)
													             throws BJEAMonitorAppException {
														        		Toast.makeText(getContext(), 
														        				"请检查网络连接是否正常！", 
														        				Toast.LENGTH_SHORT).show();
																}											
																
															};
															
															try {
																MonitorExecutor.getInstance().getMonitor().sendOrderSMSControl(
																		Declare.getInstance().getStrSerialNumber(),
																		Declare.getInstance().getStrDevicePID(), "HMRG", handlerSimple);
															} catch (BJEAMonitorAppException e) {
																Toast.makeText(OrderActivity.this.getApplicationContext(), 
																		"本机号码未设置，控制命令被取消！", 
																		Toast.LENGTH_SHORT).show();
															}
															
															if (!Declare.getInstance().isbOrderRemote())
															{
																tmrRemote();//开始远程查询
															}
														
													}else
													{
														Toast.makeText(
																OrderActivity.this.getApplicationContext(), 
																"该车辆未配置SIM卡，请联系系统管理员", 
																Toast.LENGTH_SHORT).show();	
													}
							                        break;
							                    // Indices 2 to 8 share one path, and the inner
							                    // switch only picks the delay.
							                    case 2:  
							                    case 3:  
							                    case 4: 
							                    case 5: 
							                    case 6: 
							                    case 7:
							                    case 8:
							                    	//延时秒数
							                    	switch(which)
									                {  
							                    		case 2:
									                    	// Delay in seconds, for example 2 hours in case 4 is
									                    	// 2*60*60 = 7200. nDelaySeconds stays 0 only for an index
									                    	// outside 2–8, and then nothing is sent.
									                    	nDelaySeconds = 30*60;
									                    	break;
							                    		case 3:
									                    	nDelaySeconds = 60*60;
									                    	break;
							                    		case 4:
									                    	nDelaySeconds = 2*60*60;
									                    	break;
							                    		case 5:
									                    	nDelaySeconds = 4*60*60;
									                    	break;
							                    		case 6:
									                    	nDelaySeconds = 8*60*60;
									                    	break;
							                    		case 7:
									                    	nDelaySeconds = 12*60*60;
									                    	break;
							                    		case 8:
									                    	nDelaySeconds = 16*60*60;
									                    	break;
									                }
							                    	
							                    	if(nDelaySeconds > 0)
													{
								                    	if(strSIM.length()>0)
														{
															// The delay is appended after a comma to the command
															// text and also passed as its own argument; index 2,
															// for example, adds 1800.
															httpExecutor.makeAutoDelayOrderSMS(strSIM, "bwr1050,hmrg," + nDelaySeconds, false, nDelaySeconds);
															bOrderState = true;
															Declare.getInstance().setbOrderState(bOrderState);
														
															txtOrderState.setText(OrderActivity.this.getResources().getString(R.string.txt_order_end));
															Declare.getInstance().setnCurrentControl(10);
															
															//等待
															processDia = new ProgressDialog(OrderActivity.this);
															processDia.setTitle("延时预约");
															processDia.setMessage("指令发送中...");
															processDia.setIndeterminate(true);
															processDia.setCancelable(true);
															processDia.show();																			
															
															//结果
															showResultWindow(1);									
															
															BJEATemplateRequestBaseHandler<HttpSimpleResult> handlerSimple = new BJEATemplateRequestBaseHandler<HttpSimpleResult>(Declare.getInstance().getmActivity().getApplicationContext()){
				
																@Override
																protected void onPreRequest(
																		AppHttpParams params)
																				throws BJEAMonitorAppException {
																}
			
																@Override
																protected void onAfterRequest(
																		HttpSimpleResult result)
																				throws BJEAMonitorAppException {
																}
																
													             @Override
													             protected void onExceptionHttpRequest(
													             BJEAMonitorAppException exception)
													             throws BJEAMonitorAppException {
														        		Toast.makeText(getContext(), 
														        				"请检查网络连接是否正常！", 
														        				Toast.LENGTH_SHORT).show();
																}											
																
															};
															
															try {
																MonitorExecutor.getInstance().getMonitor().sendOrderSMSControl(
																		Declare.getInstance().getStrSerialNumber(),
																		Declare.getInstance().getStrDevicePID(), "HMRG", handlerSimple);
															} catch (BJEAMonitorAppException e) {
																Toast.makeText(OrderActivity.this.getApplicationContext(), 
																		"本机号码未设置，控制命令被取消！", 
																		Toast.LENGTH_SHORT).show();
															}
															
															if (!Declare.getInstance().isbOrderRemote())
															{
																tmrRemote();//开始远程查询
															}
														}else
														{
															Toast.makeText(
																	OrderActivity.this.getApplicationContext(), 
																	"该车辆未配置SIM卡，请联系系统管理员", 
																	Toast.LENGTH_SHORT).show();	
														}
													}
							                    	break;  
							                }  
							            }   
							        });   
							        // The list is created inside the summary callback, so it
							        // appears only after that request returns connection type 1 or
							        // 3.
							        listDia.create().show();		
								}
							}
							else
							{
								Toast.makeText(
				        				getContext(), 
				        				"当前车辆环境无线信号差，不适宜远程控制！", 
				        				Toast.LENGTH_SHORT).show();
							}
						}
						
						// A failed summary request only shows a network toast and changes no order
						// state.
						@Override
						protected void onExceptionHttpRequest(
								BJEAMonitorAppException exception)
										throws BJEAMonitorAppException {
			        		Toast.makeText(getContext(), 
			        				"请检查网络连接是否正常！", 
			        				Toast.LENGTH_SHORT).show();								             		            
						}
					};

					//获取SmartWork HTTP监听							
					httpExecutor.sendRequestJACLatestUploadSummaryByAutoId(
							Declare.getInstance().getnAutoId(), 
							handlerOrderSumm);
					}
					else
					{
						//模拟测试
						processDia = new ProgressDialog(OrderActivity.this);
						// Demo mode shows the same progress and result views with state 1, but
						// sends nothing and leaves bOrderState unchanged.
						processDia.setTitle("模拟预约");
						processDia.setMessage("指令发送中...");
						processDia.setIndeterminate(true);
						processDia.setCancelable(true);
						processDia.show();																			
						
						//结果
						showResultWindow(1);

					}
				}
				else
				{
					hideResultWindow();
				}
			}
			else if(v==btnCancel)
			{	
					// getParent must be a MainActivity or this cast throws ClassCastException;
					// message 10 with action "return tab 0" is handed to its searchHandler.
					MainActivity mainAct = (MainActivity)OrderActivity.this.getParent();
					Message message = new Message();   
		            message.what = 10;   
		            Bundle bundle=new Bundle();   
					bundle.putString("action","return tab 0");   
		            message.setData(bundle);  
		            mainAct.searchHandler.sendMessage(message);
			}		
		}
	};
	
	//远程开始结果查询
	private void RemoteControlRes()
	{	
		// The check comes before the increment, so the first 36 ticks may query, and the 37th,
		// about 361 s after tmrRemote (1 s delay plus 36 × 10 s), sends action "0" instead, as do
		// all later ticks until clearTimer or tmrRemote cancels the timer.
		if(nRemoteResTimes==36)
		{
			MainActivity mainAct = (MainActivity)OrderActivity.this.getParent();
			Message message = new Message();   
			message.what = 7; 
			 Bundle bundle=new Bundle();   
			 
			 bundle.putString("activity", "order");
			 bundle.putString("action","0");   
		            
			 message.setData(bundle);  
			 mainAct.searchHandler.sendMessage(message);				
		}else
		{
			// RemoteControlRes runs on the Timer's background thread; it reads the parent's flags
			// and hands its work to searchHandler as messages.
			nRemoteResTimes++;
			//判断各图片显示状态
			MainActivity mainAct = (MainActivity)OrderActivity.this.getParent();
			// If ChargeSuc, ClimateSuc or OrderSuc is true, this tick clears OrderSuc and sends no
			// query; otherwise it posts message 7 with action "1".
			if (mainAct.ChargeSuc || mainAct.ClimateSuc || mainAct.OrderSuc)//有一个成功结果为真
			{
				mainAct.OrderSuc = false;	
			}else
			{

				//开始查询
				Message message = new Message();   
				message.what = 7; 
				Bundle bundle=new Bundle();   
			
				bundle.putString("activity", "order");
				bundle.putString("action","1");   
			            
				message.setData(bundle);  
				mainAct.searchHandler.sendMessage(message);		
			}
		}		
	}
	//远程开始结果查询
	public void tmrRemote()
	{
		// Resetting the counter first gives each new command its own full run of 36 query ticks.
		nRemoteResTimes = 0;
		Ordertimer.cancel();
		Ordertimer =  new Timer();
		try
		{
			// The first run comes after 1000 ms, then one every 10000 ms, measured from the
			// previous run as Timer.schedule does.
			Ordertimer.schedule(
			 new TimerTask()
			 {
			     public void run() 
			     {
			    	 RemoteControlRes();
			     }
			} , 
			1000,//设定指定的时间time
			10000);//设定每次执行的间隔时间
			
			// Set only after scheduling succeeds; if schedule throws, the exception is printed and
			// the flag keeps its old value.
			Declare.getInstance().setbOrderRemote(true);
		} 
		catch(Exception ex)
		{ex.printStackTrace();}		
	}
	//清除远程开始结果查询
	public void clearTimer()
	{
		// Cancels without creating a new Timer; the next tmrRemote call creates one.
		nRemoteResTimes = 0;
		Ordertimer.cancel();
	}		

	// 界面销毁时停止轮询，释放定时器线程
	@Override
	protected void onDestroy()
	{
		clearTimer();
		super.onDestroy();
	}
}
