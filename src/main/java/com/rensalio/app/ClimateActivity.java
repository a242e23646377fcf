/*
 * Runs a vehicle climate control screen with three panels (control, result and timer), shown one
 * at a time by switching their visibility, and one click listener that routes all nine buttons. In
 * demo mode the on/off button only toggles local state. Otherwise it first fetches the vehicle's
 * latest upload summary and acts only inside that callback. Turning on asks for a temperature,
 * then sends an SMS command and a server control request, records the new state in the Declare
 * singleton and starts a 10-second polling timer. Each timer tick reports to the parent
 * MainActivity through its searchHandler. The timer panel edits a local Calendar with date and
 * time pickers and only changes what the screen shows.
 */
package com.rensalio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.rensalio.util.Declare;
import com.rensalio.util.MonitorExecutor;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummaryResult;
import com.evdarel.mobile.remote.results.HttpSimpleResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 空调控制界面。
 */
public class ClimateActivity extends Activity
{
	private static final String SEND_SMS_PERMISSION = "android.permission.SEND_SMS";
	// 共享参数文件
	private static final String PREFS_NAME = "MySetting";

	/**
	 * Returns true only when checkCallingOrSelfPermission reports PERMISSION_GRANTED for SEND_SMS;
	 * both remote command paths check this before sending anything.
	 */
	private static boolean hasSendSMSPermission(Context context)
	{
		// 增加权限判断功能
		int perm = context.checkCallingOrSelfPermission(SEND_SMS_PERMISSION);
		return perm == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Created anew on each remote command just before openResultFrame, which cancels it, so
	 * openResultFrame needs this field to be non-null.
	 */
	private ProgressDialog processDia;
	// 声明布局管理器
	private RelativeLayout viewControl;
	/**
	 * The result panel is shown after a command or a timer confirm and closed by btnResultOk.
	 */
	private RelativeLayout viewResult;
	private RelativeLayout viewTimer;
	// 声明布局组件变量
	private ImageView imgClimateFlash;
	private ImageView imgTimerState;
	private ImageView imgResult;
	private TextView txtTimerSet;
	private TextView txtTimer;
	private Button btnSetDate;
	private Button btnSetTime;
	private Button btnTimerOk;
	private Button btnTimerCancel;
	private Button btnClimateTurn;
	private Button btnSetTimer;
	private Button btnChangeTimer;
	private Button btnCancelTimer;
	private Button btnResultOk;
	/** 旋转动画句柄。 */
	private RotateAnimation rotateAnimation;
	/** 透明度动画句柄。 */
	private AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
	/** 空调状态标志位。 */
	private boolean bClimateState = false;
	/** 空调定时状态标志位。 */
	private boolean bSetTimer = false;
	/**
	 * Set to TURNCLIMATE by the on/off paths and to SETTIME by the timer OK button; btnResultOk
	 * reads it, and both values lead to the same panel switch.
	 */
	private int nControlType = TURNCLIMATE; // 1:空调	2：定时
	/**
	 * Holds this default until the timer OK button copies txtTimer's formatted text into it.
	 */
	private String strTimerDes = "1013年12月31日 12:00"; // 定时时间描述
	// 车辆SIM卡号
	private String strSIM = "";
	/**
	 * Loaded in onCreate from the "climateText" preference, defaulting to true when the key is
	 * absent.
	 */
	private boolean bRetrunSMS = true;
	
	static final int TURNCLIMATE = 1;
	// 设置时间
	static final int SETTIME = 2;

	// 远控结果定时器
	private Timer Climatetimer = new Timer();
	/**
	 * Counts polling ticks; tmrRemote and clearTimer reset it to 0, and RemoteControlRes stops
	 * increasing it at 36.
	 */
	private int nRemoteResTimes = 0;

	/**
	 * Shared monitor executor fetched in onCreate; it sends the summary query and the SMS
	 * commands.
	 */
	private BJEAMonitorExecutor httpExecutor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout must be set before findViews, and findViews must run before setListener and
		// showAnimation, because both use the view fields it fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_climate);
		//接口类的句柄
		httpExecutor=MonitorExecutor.getInstance().getMonitor();
		strSIM=Declare.getInstance().getStrSim();
		// 调用查找视图组件方法
		findViews();
		// 调用设置监听方法
		setListener();
		// 调用旋转动画方法
		showAnimation(imgClimateFlash);
		// 设置动画延迟等时间
		anim.setDuration(2000);
		// This replaces the rotation attached in showAnimation as the view's current animation and
		// fades the icon in over 2 s, so the rotation is started by attaching it again.
		imgClimateFlash.setAnimation(anim);
		anim.start();

		// The on/off state is read from the Declare singleton, which the remote paths write, so a
		// new instance of this screen shows the last commanded state.
		bClimateState = Declare.getInstance().isbClimateState();
		// Each create resets the timer flag, so the else branch runs: only btnSetTimer shows.
		bSetTimer = false;

		// 如果空调已打开
		if (bClimateState)
		{
			// 设置“关闭空调”的状态的按钮
			btnClimateTurn.setText(getResources().getString(R.string.climate_turn_off));
			// This attaches the infinite rotation again, replacing the fade, so the icon keeps
			// spinning while the climate is on.
			imgClimateFlash.startAnimation(rotateAnimation);
		}
		// 否则空调未打开
		else
		{
			// 设置“打开空调”的状态的按钮
			btnClimateTurn.setText(getResources().getString(R.string.climate_turn_on));
		}
		if (bSetTimer)
		{
			btnSetTimer.setVisibility(View.GONE);
			btnChangeTimer.setVisibility(View.VISIBLE);
			btnCancelTimer.setVisibility(View.VISIBLE);
			txtTimerSet.setVisibility(View.VISIBLE);
			txtTimerSet.setText("climate control is set to start at " + strTimerDes);
			imgTimerState.setVisibility(View.VISIBLE);

		}
		else
		{
			btnSetTimer.setVisibility(View.VISIBLE);
			btnChangeTimer.setVisibility(View.GONE);
			btnCancelTimer.setVisibility(View.GONE);
			txtTimerSet.setVisibility(View.GONE);
			imgTimerState.setVisibility(View.GONE);
		}
		// The screen always opens on the control panel, whatever panel was showing before.
		viewControl.setVisibility(View.VISIBLE);
		viewResult.setVisibility(View.GONE);
		viewTimer.setVisibility(View.GONE);
		// 文本链接状态初始化(读取Preferences)，是否短信控制
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// A missing preference file or key gives true.
		bRetrunSMS = settings.getBoolean("climateText", true);
		
	}

	// 查找视图组件方法
	private void findViews()
	{
		// 从主界面加载3个组件
		viewControl = (RelativeLayout) findViewById(R.id.climate_view_control);
		viewResult = (RelativeLayout) findViewById(R.id.climate_view_result);
		viewTimer = (RelativeLayout) findViewById(R.id.climate_view_timer);
		// 闪动的空调图标
		imgClimateFlash = (ImageView) findViewById(R.id.climate_flash);
		// "定时"图标
		imgTimerState = (ImageView) findViewById(R.id.climate_timer_state);
		// "远程空调启动"图标（未使用）
		imgResult = (ImageView) findViewById(R.id.result_start);
		// 显示定时设置
		txtTimerSet = (TextView) findViewById(R.id.climate_timer_set);
		// Shows dateAndTime as formatted by updateLabel; btnTimerOk copies this text into
		// strTimerDes.
		txtTimer = (TextView) findViewById(R.id.climate_txt_timer);
		// 时间更改控件
		btnSetDate = (Button) findViewById(R.id.timer_btn_date);
		btnSetTime = (Button) findViewById(R.id.timer_btn_time);
		btnTimerOk = (Button) findViewById(R.id.timer_btn_ok);
		btnTimerCancel = (Button) findViewById(R.id.timer_btn_cancel);
		// 打开/关闭空调按钮
		btnClimateTurn = (Button) findViewById(R.id.climate_btn_turn);
		btnSetTimer = (Button) findViewById(R.id.climate_btn_set);
		btnChangeTimer = (Button) findViewById(R.id.climate_btn_change);
		btnCancelTimer = (Button) findViewById(R.id.climate_btn_cancel);
		btnResultOk = (Button) findViewById(R.id.result_btn_ok);
	}

	// 设置监听方法
	private void setListener()
	{
		// Every button shares btnListener, which finds the pressed button by reference comparison,
		// so a button not registered here does nothing.
		btnClimateTurn.setOnClickListener(btnListener);
		btnSetTimer.setOnClickListener(btnListener);
		btnChangeTimer.setOnClickListener(btnListener);
		btnCancelTimer.setOnClickListener(btnListener);
		btnResultOk.setOnClickListener(btnListener);
		btnSetDate.setOnClickListener(btnListener);
		btnSetTime.setOnClickListener(btnListener);
		btnTimerOk.setOnClickListener(btnListener);
		btnTimerCancel.setOnClickListener(btnListener);
	}

	// 按钮实时监听方法，使用 view.setOnClickListener(btnListener) 的时候调用
	private View.OnClickListener btnListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Any exception raised while handling a click is caught below, so a failed step shows
			// its stack trace instead of ending the app.
			try
			{
				// 如果点击的是打开/关闭空调按钮
				if (v == btnClimateTurn)
				{
					// 判断是否显示演示数据
					if (Declare.getInstance().isbDemo())
					{
						// 如果空调已启动
						if (bClimateState)
						{
							// 显示关闭空调状态
							bClimateState = false;
							// Demo mode changes only the local flag and does not write it to
							// Declare, so onCreate will not see this toggle.
							btnClimateTurn.setText(getResources().getString(R.string.climate_turn_on));
							rotateAnimation.cancel();
						}
						else
						{
							bClimateState = true;
							btnClimateTurn.setText(getResources().getString(R.string.climate_turn_off));
							imgClimateFlash.startAnimation(rotateAnimation);
						}
						nControlType = TURNCLIMATE;
						viewControl.setVisibility(View.GONE);
						viewResult.setVisibility(View.VISIBLE);
						// Restarts the 2-second fade attached to the climate icon in onCreate.
						anim.startNow();
					}
					else
					{
						// 查询AUTO_ID的对应车辆当前终端的状态等信息
						BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> handlerClmSummary=
								new BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult>(
										getApplicationContext()){
							// No extra parameters are added to the summary request.
							@Override
							protected void onPreRequest(AppHttpParams params)
								throws BJEAMonitorAppException{
								
							}

							@Override
							protected void onAfterRequest(
									HttpJACTerminalUploadSummaryResult result)
									throws BJEAMonitorAppException {
								// Only connect types 1 and 3 let control go ahead; any other value
								// shows the weak-signal toast and sends nothing.
								if (result.getConnectType() == 1 || result.getConnectType() == 3)
								{
									// 该车辆GPRS或IP连接正常
									// 如果没有启动空调
									if (!bClimateState)
									{
										// A SOC at or below 15 only warns: with SOC 15 the toast
										// appears and the temperature list still opens.
										if (Declare.getInstance().getnSOC() <= 15)
										{
											// Toast:Soc过低,不建议打开空调
											Toast.makeText(ClimateActivity.this.getApplicationContext(), "车辆SOC低于15%，建议您不要打开空调！",
													Toast.LENGTH_SHORT).show();
										}
										// Index 0 cancels, and indices 1 to 5 map to 18 to 26 in
										// steps of 2; for example, choosing index 3 gives 22.
										String[] mList = { "取消操作", "18℃", "20℃", "22℃", "24℃", "26℃" };
										AlertDialog.Builder listDia = new AlertDialog.Builder(ClimateActivity.this);
										listDia.setTitle("请选择启动空调温度");
										listDia.setItems(mList, new DialogInterface.OnClickListener()
										{
			
											@Override
											public void onClick(DialogInterface dialog, int which)
												{
												// nTemp stays 0 for the cancel item, so the guard
												// below sends nothing for that choice.
												int nTemp=0;
												switch (which)
												{
												// 取消空调启动
												case 0:{
													showClickMessage("操作被取消");
													break;
												}
												case 1:
												{nTemp = 18;break;}
												case 2:
												{nTemp = 20;break;}
												case 3:
												{nTemp = 22;break;}
												case 4:
												{nTemp = 24;break;}
												case 5:
												{nTemp = 26;break;}
												}
												if(nTemp>0){
													{
														// 判断是否有SIM卡
														if (strSIM.length() > 0)
														{
															// Without SEND_SMS only a toast is shown; the state,
															// dialogs and timer stay unchanged.
															if (!ClimateActivity.hasSendSMSPermission(getApplicationContext()))
															{
																Toast.makeText(getApplicationContext(), "请打开应用程序发送短信权限，否则无法实现远程控制！", Toast.LENGTH_SHORT).show();
															}
															else{
															// 发送打开空调命令
																httpExecutor.makeAutoAirConditionTemperatureSMSDeprecated(
																		strSIM, false, nTemp);
																// The state is set to on right after the SMS call,
																// before any result arrives from the vehicle or the
																// server.
																bClimateState = true;
				
																// Writing to Declare keeps the state that onCreate
																// reads in line with this screen.
																Declare.getInstance().setbClimateState(bClimateState);
																btnClimateTurn.setText(getResources().getString(R.string.climate_turn_off));
																imgClimateFlash.startAnimation(rotateAnimation);
																nControlType = TURNCLIMATE;
																Declare.getInstance().setnCurrentControl(4);
									
																// openResultFrame cancels this dialog right after it
																// is shown and switches to the result panel.
																processDia = new ProgressDialog(ClimateActivity.this);
																processDia.setTitle("打开空调");
																processDia.setMessage("指令发送中...");
																processDia.setIndeterminate(true);
																processDia.setCancelable(true);
																processDia.show();
																openResultFrame();
	
																// The server request's success result is ignored;
																// only a request exception shows a toast.
																BJEATemplateRequestBaseHandler<HttpSimpleResult> handlerClmResult=
																		new BJEATemplateRequestBaseHandler<HttpSimpleResult>(
																				Declare.getInstance().getmActivity().getApplicationContext()){
	
																	@Override
																	protected void onPreRequest(AppHttpParams params)
																		throws BJEAMonitorAppException{
	
																	}

																	@Override
																	protected void onAfterRequest(HttpSimpleResult result)
																			throws BJEAMonitorAppException {

																	}
																	
																	@Override
																	protected void onExceptionHttpRequest(
																			BJEAMonitorAppException exception)
																			throws BJEAMonitorAppException {
																		Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();
																	}
																};
																
																// 发送空调短信控制请求
																try {
																	// This local executor comes from the same
																	// MonitorExecutor source as the field it shadows.
																	BJEAMonitorExecutor httpExecutor=MonitorExecutor.getInstance().getMonitor();
																	httpExecutor.sendACSMSControl(
																			Declare.getInstance().getStrSerialNumber(),
																			Declare.getInstance().getStrDevicePID(),
																			"AC", handlerClmResult);
																} catch (BJEAMonitorAppException e) {
																	// Any BJEAMonitorAppException thrown by
																	// sendACSMSControl leads to the message that the
																	// local number is not set, even though the SMS was
																	// already sent above.
																	Toast.makeText(getApplicationContext(), "本机号码未设置，控制命令被取消！", Toast.LENGTH_SHORT).show();
																}
																// 尚未轮询远控结果时启动轮询定时器
																if (!Declare.getInstance().isbClimateRemote())
																{
																	// tmrRemote sets the Declare flag to true once
																	// scheduling succeeds, so later commands do not
																	// restart polling while it is set.
																	tmrRemote();
																}
															}															
														}
														else
														{
															// 提示用户空调未配置
															Toast.makeText(getApplicationContext(), "该车辆未配置SIM卡，请联系系统管理员",
																	Toast.LENGTH_SHORT).show();
														}
													}
												}
				
												}
										});
										// Everything that follows happens in the item click
										// handler above, after the user picks from this list.
										listDia.create().show();
			
										// Ends onAfterRequest for the turn-on case, so the
										// turn-off branch cannot run as well.
										return;
									}
									else
									{
		
										// 判断是否有SIM卡
										if (strSIM.length() > 0)
										{
											// 判断是否具备远程发送短信的权限
											if (!ClimateActivity.hasSendSMSPermission(getApplicationContext()))
											{
												// Without the permission the state stays on and no
												// request is made.
												Toast.makeText(getApplicationContext(), "请打开应用程序发送短信权限，否则无法实现远程控制！", Toast.LENGTH_SHORT).show();
											}
											else
											{
												// 发送关闭空调命令
												httpExecutor.makeAutoAirConditionClosedSMSDeprecated(strSIM, false);
												// The off path sends at once, with no temperature list,
												// and sets the same shared control state as the on path.
												bClimateState = false;
												// Writing to Declare keeps the state that onCreate
												// reads in line with this screen.
												Declare.getInstance().setbClimateState(bClimateState);
												btnClimateTurn.setText(getResources().getString(R.string.climate_turn_on));
												rotateAnimation.cancel();
					
												nControlType = TURNCLIMATE;
					
												Declare.getInstance().setnCurrentControl(4);
					
												// openResultFrame dismisses this dialog at once and
												// shows the result panel.
												processDia = new ProgressDialog(ClimateActivity.this);
												processDia.setTitle("关闭空调");
												processDia.setMessage("指令发送中...");
												processDia.setIndeterminate(true);
												processDia.setCancelable(true);
												processDia.show();
												openResultFrame();

												BJEATemplateRequestBaseHandler<HttpSimpleResult> handlerClmSMS=
														new BJEATemplateRequestBaseHandler<HttpSimpleResult>(
																Declare.getInstance().getmActivity().getApplicationContext()){

													@Override
													protected void onPreRequest(AppHttpParams params)
														throws BJEAMonitorAppException{

													}

													@Override
													protected void onAfterRequest(HttpSimpleResult result)
															throws BJEAMonitorAppException {

													}
													
													@Override
													protected void onExceptionHttpRequest(
															BJEAMonitorAppException exception)
															throws BJEAMonitorAppException {
														// The server request's success result is ignored;
														// only a request exception shows a toast.
														Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();
													}
												};
												// 发送空调短信控制请求
												try {
													BJEAMonitorExecutor httpExecutor=MonitorExecutor.getInstance().getMonitor();
													httpExecutor.sendACSMSControl(
															Declare.getInstance().getStrSerialNumber(),
															Declare.getInstance().getStrDevicePID(),
															"AC", handlerClmSMS);
												} catch (BJEAMonitorAppException e) {
													// Any exception from sendACSMSControl is reported as
													// the local number not being set, even though the
													// SMS was already sent.
													Toast.makeText(getApplicationContext(), "本机号码未设置，控制命令被取消！", Toast.LENGTH_SHORT).show();
												}
												
												// 尚未轮询远控结果时启动轮询定时器
												if (!Declare.getInstance().isbClimateRemote())
												{
													// Polling starts only if the shared flag shows it is
													// not already running.
													tmrRemote();
												}
											}
										}
										else
										{
											// 提示用户空调未配置
											Toast.makeText(getApplicationContext(), "该车辆未配置SIM卡，请联系系统管理员", Toast.LENGTH_SHORT).show();
										}
									}
								}
								else
								{
									// 该车辆GPRS或IP连接不正常，不允许远程控制
									Toast.makeText(getContext(), "当前车辆环境无线信号差，不适宜远程控制！", Toast.LENGTH_SHORT).show();
								}
								
							}//onAfterRequest

							@Override
							protected void onExceptionHttpRequest(
									BJEAMonitorAppException exception)
									throws BJEAMonitorAppException {
								Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();
								
							}
							
						};
						// The request completes in handlerClmSummary's callbacks, so this click
						// returns before any command is sent.
						httpExecutor.sendRequestJACLatestUploadSummaryByAutoId(Declare.getInstance().getnAutoId(),
								handlerClmSummary);
					}
				}
				// 如果该车还没有设置定时，显示设置定时器
				else if (v == btnSetTimer)
				{
					// Refreshes txtTimer from dateAndTime before the timer panel appears, so it
					// never shows stale text.
					updateLabel();
					viewControl.setVisibility(View.GONE);
					viewTimer.setVisibility(View.VISIBLE);
				}
				// 如果该车已经设置了定时，显示改变定时器
				else if (v == btnChangeTimer)
				{
					// Same as btnSetTimer: the timer panel opens with the current picker values.
					updateLabel();
					viewControl.setVisibility(View.GONE);
					viewTimer.setVisibility(View.VISIBLE);
				}
				// 如果该车已有定时功能，点击“取消”按钮
				else if (v == btnCancelTimer)
				{
					// Cancelling only resets the flag and the visible controls; no request is
					// sent.
					bSetTimer = false;
					btnSetTimer.setVisibility(View.VISIBLE);
					btnChangeTimer.setVisibility(View.GONE);
					btnCancelTimer.setVisibility(View.GONE);
					txtTimerSet.setVisibility(View.GONE);
					imgTimerState.setVisibility(View.GONE);
				}
				// 点击“确定”按钮 关闭命令执行结果
				else if (v == btnResultOk)
				{
					if (nControlType == TURNCLIMATE)
					{
						viewControl.setVisibility(View.VISIBLE);
						viewResult.setVisibility(View.GONE);
					}
					else
						if (nControlType == SETTIME)
					{
						viewControl.setVisibility(View.VISIBLE);
						viewResult.setVisibility(View.GONE);
					}
				}
				// 如果点击“选择日期”按钮
				else if (v == btnSetDate)
				{
					// Calendar months are zero-based, as DatePickerDialog expects, so MONTH is
					// passed unchanged.
					new DatePickerDialog(ClimateActivity.this, dateSetListener, dateAndTime.get(Calendar.YEAR),
							dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
				}
				// 如果点击“选择时间”按钮
				else if (v == btnSetTime)
				{
					// The last argument, true, selects a 24-hour picker, matching HOUR_OF_DAY.
					new TimePickerDialog(ClimateActivity.this, timeSetListener, dateAndTime.get(Calendar.HOUR_OF_DAY),
							dateAndTime.get(Calendar.MINUTE), true).show();
				}
				// 定时器设置确定
				else if (v == btnTimerOk)
				{
					bSetTimer = true;
					btnSetTimer.setVisibility(View.GONE);
					btnChangeTimer.setVisibility(View.VISIBLE);
					btnCancelTimer.setVisibility(View.VISIBLE);
					txtTimerSet.setVisibility(View.VISIBLE);
					imgTimerState.setVisibility(View.VISIBLE);
					// 显示设定的空调启动时间

					strTimerDes = txtTimer.getText().toString();
					txtTimerSet.setText("climate control is set to start at " + strTimerDes);
					nControlType = SETTIME;
					viewTimer.setVisibility(View.GONE);
					viewResult.setVisibility(View.VISIBLE);
					// Restarts the fade animation while the result panel is shown.
					anim.startNow();
				}
				// 定时器设置取消
				else if (v == btnTimerCancel)
				{
					viewTimer.setVisibility(View.GONE);
					viewControl.setVisibility(View.VISIBLE);
				}
			}//try
			catch (Exception e) {
				e.printStackTrace();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				// The PrintWriter is created with autoflush, and printStackTrace flushes it at the
				// end, so buf holds the full trace before toString.
				e.printStackTrace(new PrintWriter(buf, true));
				String expMessage = buf.toString();
				Toast.makeText(getApplicationContext(), expMessage, Toast.LENGTH_SHORT).show(); 
				return;
			}
		}//onClick
	};

	// 日历组件对象
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	// 声明格式化对象
	DateFormat fmtDateAndTime = DateFormat.getDateTimeInstance();

	// 声明日期监听器
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		// Only the date fields change; the hour and minute set by the time picker stay as they
		// were.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// 设置并显示时间
			updateLabel();
		}
	};

	// 声明时间监听器
	TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener()
	{
		// Only hour and minute change; seconds keep their values from when the Calendar was
		// created.
		public void onTimeSet(TimePicker view, int hourOfDay, int minute)
		{
			dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			dateAndTime.set(Calendar.MINUTE, minute);
			// 设置并显示时间
			updateLabel();
		}
	};

	// 关闭进度对话框并显示结果界面
	public void openResultFrame()
	{
		// processDia is only assigned on the remote command paths, so this method depends on one
		// of them running first.
		processDia.cancel();
		viewControl.setVisibility(View.GONE);
		viewResult.setVisibility(View.VISIBLE);
		anim.startNow();
	}

	/** 旋转动画方法 */
	public void showAnimation(View view)
	{

		// Rotates from 0 to 180 degrees about the view's centre, so each 2-second linear cycle is
		// a half turn that restarts at 0.
		rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(2000);// 设置动画持续时间
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(true);
		imgClimateFlash.setAnimation(rotateAnimation);
		// It is cancelled right after setup, so it stays idle until the icon starts it again while
		// the climate is on.
		rotateAnimation.cancel();
	}

	// 更新时间显示
	private void updateLabel()
	{
		// The Calendar uses Locale.CHINA, but the formatter uses the default locale's date-time
		// style.
		txtTimer.setText(fmtDateAndTime.format(dateAndTime.getTime()));
	}

	// 显示消息的方法
	private void showClickMessage(String message)
	{
		// Uses the application context, so the toast does not depend on this activity's window.
		Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}




	/**
	 * Posts message 8 with activity "climate" and action "0" to the parent's searchHandler;
	 * getParent must return a MainActivity or the cast fails.
	 */
	private void mainTmrRemote()
	{

		// 获取句柄
		MainActivity mainAct = (MainActivity)this.getParent();
		Message message = new Message();
		message.what = 8;
		Bundle bundle=new Bundle();
		bundle.putString("activity", "climate");
		//执行轮询任务
		bundle.putString("action", "0");
		message.setData(bundle);
		mainAct.searchHandler.sendMessage(message);
	}
	// 远控结果轮询
	private void RemoteControlRes()
	{
		// 执行次数达到 36 次
		if (nRemoteResTimes == 36)
		{
			// The count reaches 36 on the tick at 1 + 35 × 10 = 351 s; from the next tick on, each
			// tick sends action "0", because the count no longer increases.
			MainActivity mainAct = (MainActivity)this.getParent();
			Message message = new Message();
			message.what = 7;
			Bundle bundle=new Bundle();
			bundle.putString("activity", "climate");
			bundle.putString("action", "0");
			message.setData(bundle);
			mainAct.searchHandler.sendMessage(message);
			
		}
		else
		{
			// Counts the tick before deciding whether to send a request.
			nRemoteResTimes++;
			MainActivity mainAct = (MainActivity)this.getParent();
			// A message 7 with action "1" goes out only while neither the parent's ClimateSuc nor
			// its ChargeSuc flag is set.
			if (mainAct.ClimateSuc == false && mainAct.ChargeSuc == false)
			{
				Message message = new Message();
				message.what = 7;
				Bundle bundle=new Bundle();
				bundle.putString("activity", "climate");
				bundle.putString("action", "1");
				message.setData(bundle);
				mainAct.searchHandler.sendMessage(message);
			}
			else
			{

				// Clears the climate success flag after a tick finds a success flag set, and sends
				// no message.
				mainAct.ClimateSuc = false;
			}
		}// else
	}

	public void tmrRemote()
	{

		// 初始化timer变量
		nRemoteResTimes = 0;
		// 远控结果轮询间隔
		int nTimerInterval;
		// The first tick runs 1 s after scheduling, then one every 10 s.
		nTimerInterval = 10 * 1000;
		//增加异常捕捉	
		Climatetimer.cancel();
		Climatetimer = new Timer();
		try
		{
			// The task runs on the Timer's background thread, so RemoteControlRes reaches the UI
			// side only through handler messages.
			Climatetimer.schedule(new TimerTask()
			{
				public void run()
				{
					RemoteControlRes();
				}
			}, 1000, nTimerInterval); // 1s后开始轮询
			// The shared flag is set only after schedule succeeds; if scheduling throws, the flag
			// stays unchanged.
			Declare.getInstance().setbClimateRemote(true);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return;
		}
	}
	// 定时器复位
	public void clearTimer()
	{

		// Cancelling leaves Climatetimer unusable; tmrRemote creates a fresh one before scheduling
		// again.
		nRemoteResTimes = 0;
		Climatetimer.cancel();
	}

	// 界面销毁时停止轮询，释放定时器线程
	@Override
	protected void onDestroy()
	{
		// Polling stops before the activity is torn down, so no tick calls getParent on a
		// destroyed screen.
		clearTimer();
		super.onDestroy();
	}
}// ClimateActivity
