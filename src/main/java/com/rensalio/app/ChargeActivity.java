/*
 * Drives a charging screen that starts, delays or stops vehicle charging. Pressing OK first asks
 * for the vehicle's latest upload summary. When its connect type is 1 or 3, a charging vehicle
 * gets the end-charge SMS plus a CHG command, and an idle one gets a delay list whose choice sends
 * an immediate or delayed charge SMS plus the same CHG command. Each send flips bChargeState,
 * stores it in the Declare singleton, switches views through showResultWindow and may start a
 * ten-second Timer that reports to the parent MainActivity. A second OK restores the normal
 * layout, and Cancel asks the parent to return to tab 0.
 */
package com.rensalio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ChargeActivity extends Activity {
    /**
     * Fades from fully transparent to opaque. The same instance is attached to imgChargeStart in
     * onCreate and restarted each time the screen switches between its normal and result layouts,
     * so every switch replays the 2000 ms fade.
     */
    private AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
    /**
     * Name of the private SharedPreferences file that onCreate reads for the chargeText flag.
     */
    private final static String PREFS_NAME = "MySetting";
    private ImageView imgChargeStart;
    private ImageView imgCarwings;
    private ImageView imgLineCut;
    private ImageView imgWait;
    private TextView txtChargeSure;
    private TextView txtChargeState;
    private TextView txtHint1;
    private TextView txtHint2;
    private TextView txtHint3;
    private Button btnOk;// 确定
    private Button btnCancel;// 取消

    /**
     * Mirrors Declare's charge state. It is loaded in onCreate and written back to Declare each
     * time a command is sent, so it decides whether OK ends charging or offers the delay list.
     */
    private boolean bChargeState = false;// 充电状态：true 充电中，false 未充电
    /**
     * Decides what OK does. While it is true the result layout is up and OK only restores the
     * normal layout. showResultWindow sets it and hideResultWindow clears it.
     */
    private boolean bResultState = false;// 结果状态：true 有结果，false 无结果

    /**
     * Executor from the MonitorExecutor singleton, fetched once in onCreate and used for the
     * summary query and the SMS helper calls.
     */
    private BJEAMonitorExecutor httpExecutor;
    /**
     * Recreated before each command. showResultWindow cancels whichever instance is current, so it
     * must be assigned before that call.
     */
    private ProgressDialog processDia;
    private boolean bRetrunSMS = true;// 是否允许短信返回充电结果
    /**
     * Vehicle SIM number copied from Declare in onCreate. An empty value blocks every SMS path
     * with a toast before any state changes.
     */
    private String strSIM = "";

    /**
     * Counted up by each unanswered tick and compared with 36 in RemoteControlRes. Reset to 0
     * whenever the poll starts or stops.
     */
    private int nRemoteResTimes = 0;
    /**
     * Polling timer. A cancelled java.util.Timer cannot schedule again, so tmrRemote replaces it
     * with a new instance each time instead of reusing it.
     */
    private Timer Chargetimer = new Timer();

    /**
     * Asks checkCallingOrSelfPermission about SEND_SMS, covering the calling process or this app.
     * Each of the three SMS paths calls this after its SIM check and shows a toast instead of
     * sending when it returns false.
     */
    private static boolean hasSendSMSPermission(Context context) {
		int perm = context
				.checkCallingOrSelfPermission(SEND_SMS_PERMISSION);
		return perm == PackageManager.PERMISSION_GRANTED;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_charge);
        // Views must be looked up before setListener and before anything below touches them, since
        // both read the fields that findViews fills.
        findViews();
        setListener();

        // The executor is taken once here. The command paths also fetch it again locally when they
        // send CHG.
        httpExecutor = MonitorExecutor.getInstance().getMonitor();

        // The SIM and charge state come from the shared Declare singleton, so reopening this
        // screen keeps the state set by earlier commands.
        strSIM = Declare.getInstance().getStrSim();
        bChargeState = Declare.getInstance().isbChargeState();

        // Starts the 2-second fade on the charge image as the screen opens.
        anim.setDuration(2000);
        imgChargeStart.setAnimation(anim);
        anim.start();

        txtChargeSure.setText(getResources().getString(
                R.string.txt_sure));
        // The state text follows bChargeState: txt_charge_end while charging and txt_charge_start
        // otherwise. hideResultWindow makes the same choice.
        if (bChargeState) {
            txtChargeState
                    .setText(getResources().getString(R.string.txt_charge_end));
        } else {
            txtChargeState.setText(getResources().getString(
                    R.string.txt_charge_start));
        }

        // The wing, line-cut and wait images and the three hint lines start hidden.
        // showResultWindow later shows the line-cut image and the hints.
        imgCarwings.setVisibility(View.GONE);
        imgLineCut.setVisibility(View.GONE);
        imgWait.setVisibility(View.GONE);
        txtHint1.setVisibility(View.GONE);
        txtHint2.setVisibility(View.GONE);
        txtHint3.setVisibility(View.GONE);

        // 短信返回结果
        SharedPreferences mySharedPreferences = getSharedPreferences(PREFS_NAME,
                Activity.MODE_PRIVATE);
        // Reads the chargeText flag from the private preferences and falls back to true when it
        // has never been stored.
        bRetrunSMS = mySharedPreferences.getBoolean("chargeText", true);
    }

    /**
     * Binds each view field to its layout id. The casts assume main_charge declares those ids with
     * these widget types.
     */
    private void findViews() {
        imgChargeStart = (ImageView) findViewById(R.id.charge_start);
        imgCarwings = (ImageView) findViewById(R.id.charge_car_wings);// 翅膀
        imgLineCut = (ImageView) findViewById(R.id.charge_line_cut);// 断线
        imgWait = (ImageView) findViewById(R.id.charge_wait);// 等待

        txtChargeSure = (TextView) findViewById(R.id.charge_txt_sure);
        txtChargeState = (TextView) findViewById(R.id.charge_txt_state);
        txtHint1 = (TextView) findViewById(R.id.charge_txt_1);
        txtHint2 = (TextView) findViewById(R.id.charge_txt_2);
        txtHint3 = (TextView) findViewById(R.id.charge_txt_3);

        btnOk = (Button) findViewById(R.id.charge_btn_ok);
        btnCancel = (Button) findViewById(R.id.charge_btn_cancel);
    }

    /**
     * Both buttons share one listener, which tells them apart by reference.
     */
    private void setListener() {
        btnOk.setOnClickListener(btnListener);
        btnCancel.setOnClickListener(btnListener);
    }

    /**
     * Dispatches both buttons. OK either closes the result layout or starts a command, and Cancel
     * asks the parent activity to switch tabs.
     */
    private OnClickListener btnListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Buttons are compared by reference to the fields set in findViews.
            if (v == btnOk) {
                // 隐藏操作结果的等待信息
                if (bResultState) {
                    hideResultWindow();
                } else {
                    // Demo mode skips the network and SMS entirely. It shows the dialog and then
                    // switches straight to the result layout, without touching bChargeState or
                    // Declare.
                    if (Declare.getInstance().isbDemo()) {
                        processDia = new ProgressDialog(ChargeActivity.this);
                        processDia.setTitle("模拟充电");
                        processDia.setMessage("指令发送中...");
                        processDia.setIndeterminate(true);
                        processDia.setCancelable(true);
                        processDia.show();
                        // State 1 shows the start-charge hint. No command or timer follows in demo
                        // mode.
                        showResultWindow(1);
                    } else {
                        // 获取车辆连接状态，判断是否适合远程控制
                        BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> handlerChargeSumm = new BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult>(
                                getApplicationContext()) {
                            // Nothing is added to the request parameters. This handler is passed
                            // below to sendRequestJACLatestUploadSummaryByAutoId with Declare's
                            // auto id, and its callbacks decide the rest of the flow.
                            @Override
                            protected void onPreRequest(AppHttpParams params)
                                    throws BJEAMonitorAppException {
                            }

                            // Runs with the latest upload summary. Control goes on only for
                            // connect type 1 or 3. Then bChargeState picks between ending the
                            // charge directly and offering the delay list.
                            @Override
                            protected void onAfterRequest(
                                    HttpJACTerminalUploadSummaryResult result)
                                    throws BJEAMonitorAppException {
                                if (result.getConnectType() == 1
                                        || result.getConnectType() == 3) {
                                    // The vehicle is charging, so OK means stop. Unlike starting,
                                    // this path has no selection dialog.
                                    if (bChargeState) {
                                        // 结束充电：发送结束充电短信，发送远程控制指令
                                        if (strSIM.length() > 0) {
                                            // Only a vehicle with a SIM gets here. An empty SIM
                                            // string is refused with a toast in the else below.
                                            if (!hasSendSMSPermission(getApplicationContext())) {
                                            	// Without SMS permission nothing is sent and no
                                            	// state changes, so the user can grant it and press
                                            	// OK again.
                                            	Toast.makeText(getApplicationContext(),
                                                        "请打开应用程序发送短信权限，否则无法实现远程控制！", Toast.LENGTH_SHORT)
                                                        .show();
                                            } else {
                                            	// The end-charge SMS goes out first. The local state
                                            	// flip and view changes below follow it in the same
                                            	// branch.
                                            	httpExecutor
                                                .makeAutoChargeDoneSMSDeprecated(
                                                        strSIM,
                                                        false);

                                            // The state is flipped and stored in Declare as soon
                                            // as the SMS is issued, before any result arrives, so
                                            // the next OK press goes to the delay list.
                                            bChargeState = false;
                                            // 记录充电状态
                                            Declare.getInstance().setbChargeState(
                                                    bChargeState);
                                            // Each of the three sending paths sets current control
                                            // to 1 in Declare before polling starts.
                                            Declare.getInstance()
                                                    .setnCurrentControl(1);

                                            txtChargeState
                                                    .setText(getResources()
                                                            .getString(
                                                                    R.string.txt_charge_start));

                                            // The dialog is created here because showResultWindow
                                            // cancels processDia.
                                            processDia = new ProgressDialog(
                                                    ChargeActivity.this);
                                            processDia.setTitle("结束充电");
                                            processDia.setMessage("指令发送中...");
                                            processDia.setIndeterminate(true);
                                            processDia.setCancelable(true);
                                            processDia.show();
                                            // State 0 selects the end-charge hint txt_hint_8 and
                                            // sets bResultState.
                                            showResultWindow(0);

                                            // Result handler for the CHG command. A successful
                                            // reply is ignored, and only a request failure
                                            // produces a network toast. Its context comes from the
                                            // activity stored in Declare.
                                            BJEATemplateRequestBaseHandler<HttpSimpleResult> handlerChgResult = new BJEATemplateRequestBaseHandler<HttpSimpleResult>(
                                                    Declare
                                                            .getInstance()
                                                            .getmActivity()
                                                            .getApplicationContext()) {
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
                                                            "请检查网络连接是否正常！", Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            };

                                            // 发送充电命令
                                            try {
                                                // Fetches the executor again from the
                                                // MonitorExecutor singleton. Inside this block the
                                                // local name hides the field.
                                                BJEAMonitorExecutor httpExecutor = MonitorExecutor
                                                        .getInstance()
                                                        .getMonitor();
                                                // Sends the CHG control with the serial number and
                                                // device PID held in Declare, alongside the SMS
                                                // already sent.
                                                httpExecutor
                                                        .sendChargeSMSControl(
                                                                Declare.getInstance()
                                                                        .getStrSerialNumber(),
                                                                Declare.getInstance()
                                                                        .getStrDevicePID(),
                                                                "CHG",
                                                                handlerChgResult);
                                            } catch (BJEAMonitorAppException e) {
                                                // If sending throws, only a toast is shown. The
                                                // state change above stays, and the timer check
                                                // after the catch still runs.
                                                Toast.makeText(
                                                        getApplicationContext(),
                                                        "本机号码未设置，控制命令被取消！",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }

                                            // 启动定时器
                                            if (!Declare.getInstance()
                                                    .isbChargeRemote()) {
                                                // 启动定时器，处理远程控制结果返回
                                                tmrRemote();
                                            }
											}
                                        } else {
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    "该车辆未配置SIM卡，请联系系统管理员",
                                                    Toast.LENGTH_SHORT).show();
                                    	}
                                    } else {
                                        // 弹出操作对话框窗口
                                        final String[] mList = { "取消操作",
                                                "立即充电", "30分钟", "1小时", "2小时",
                                                "4小时", "8小时", "12小时", "16小时" };
                                        // The vehicle is not charging, so a list dialog opens
                                        // whose item index picks the action: 0 cancels, 1 starts
                                        // now, and 2 to 8 map to a delay in seconds.
                                        AlertDialog.Builder listDia = new AlertDialog.Builder(
                                                ChargeActivity.this);
                                        listDia.setTitle("请选择充电延迟时间");
                                        // setItems reports the tapped index as which, in the order
                                        // of mList, and closes the dialog on tap.
                                        listDia.setItems(mList,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        // Stays 0 for items 0 and 1, so the delayed-send
                                                        // block after the switch is skipped for them.
                                                        int nDelaySeconds = 0;
                                                        switch (which) {
                                                        // Item 0 sends nothing and keeps the current state.
                                                        case 0:
                                                            showClickMessage("操作被取消");
                                                            break;
                                                        // Immediate start follows the same steps as ending:
                                                        // SIM check, permission check, SMS, state set to
                                                        // true and stored, result layout with state 1, CHG
                                                        // command, then the timer if Declare says polling is
                                                        // not running.
                                                        case 1:
                                                            // 发送充电短信，发送远程控制指令
                                                            if (strSIM.length() > 0) {
                                                                if (!hasSendSMSPermission(getApplicationContext())) {
                                                                	Toast.makeText(getApplicationContext(),
                                                                            "请打开应用程序发送短信权限，否则无法实现远程控制！", Toast.LENGTH_SHORT)
                                                                            .show();
                                                                } else {
                                                                    // SMS for an immediate start. Items 2 to 8 use the
                                                                    // delay variant further down instead.
                                                                    httpExecutor
                                                                        .makeAutoChargingSMSDeprecated(
                                                                            strSIM,
                                                                            false);
                                                                    // Set before any reply arrives, and not rolled back
                                                                    // if the CHG send below fails.
                                                                    bChargeState = true;
                                                                    // 记录充电状态
                                                                    Declare.getInstance()
                                                                            .setbChargeState(
                                                                                    bChargeState);

                                                                    txtChargeState
                                                                            .setText(getResources()
                                                                                    .getString(
                                                                                            R.string.txt_charge_end));
                                                                    Declare.getInstance()
                                                                            .setnCurrentControl(1);

                                                                    processDia = new ProgressDialog(
                                                                            ChargeActivity.this);
                                                                    processDia
                                                                            .setTitle("立即开始充电");
                                                                    processDia
                                                                            .setMessage("指令发送中...");
                                                                    processDia
                                                                            .setIndeterminate(true);
                                                                    processDia
                                                                            .setCancelable(true);
                                                                    processDia
                                                                            .show();
                                                                    // State 1 shows hint txt_hint_3 instead of the
                                                                    // end-charge hint.
                                                                    showResultWindow(1);

                                                                    // Result handler that behaves as in the end-charge
                                                                    // branch: failures toast and successes do nothing.
                                                                    BJEATemplateRequestBaseHandler<HttpSimpleResult> handlerChgResult = new BJEATemplateRequestBaseHandler<HttpSimpleResult>(
                                                                            Declare.getInstance()
                                                                                    .getmActivity()
                                                                                    .getApplicationContext()) {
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
                                                                            Toast.makeText(
                                                                                    getContext(),
                                                                                    "请检查网络连接是否正常！",
                                                                                    Toast.LENGTH_SHORT)
                                                                                    .show();
                                                                        }
                                                                    };

                                                                    // 发送充电命令
                                                                    try {
                                                                        // The executor is looked up separately here as well,
                                                                        // as in the end-charge branch.
                                                                        BJEAMonitorExecutor httpExecutor = MonitorExecutor
                                                                                .getInstance()
                                                                                .getMonitor();
                                                                        httpExecutor
                                                                                .sendChargeSMSControl(
                                                                                        Declare.getInstance()
                                                                                                .getStrSerialNumber(),
                                                                                        Declare.getInstance()
                                                                                                .getStrDevicePID(),
                                                                                        "CHG",
                                                                                        handlerChgResult);
                                                                    } catch (BJEAMonitorAppException e) {
                                                                        Toast.makeText(
                                                                                getApplicationContext(),
                                                                                "本机号码未设置，控制命令被取消！",
                                                                                Toast.LENGTH_SHORT)
                                                                                .show();
                                                                    }
                                                                    // tmrRemote sets Declare's bChargeRemote to true,
                                                                    // and this class never clears it, so once polling
                                                                    // has started here later commands do not restart it.
                                                                    if (!Declare.getInstance()
                                                                            .isbChargeRemote()) {
                                                                        // 启动定时器，处理远程控制结果返回
                                                                        tmrRemote();
                                                                    }
                                                                }
                                                            } else {
                                                                // No SIM means only a toast. The dialog has already
                                                                // closed and no state changes.
                                                                Toast.makeText(
                                                                        getApplicationContext(),
                                                                        "该车辆未配置SIM卡，请联系系统管理员",
                                                                        Toast.LENGTH_SHORT)
                                                                        .show();
                                                            }
                                                            break;
                                                        case 2:
                                                            // Delays are in seconds: 30 * 60 = 1800 for the
                                                            // 30-minute item.
                                                            nDelaySeconds = 30 * 60;// 30分钟后充电
                                                            break;
                                                        case 3:
                                                            nDelaySeconds = 60 * 60;// 1小时后充电
                                                            break;
                                                        case 4:
                                                            // 2 * 60 * 60 = 7200 seconds. Picking the 2-hour
                                                            // item (index 4) sends this value.
                                                            nDelaySeconds = 2 * 60 * 60;// 2小时后充电
                                                            break;
                                                        case 5:
                                                            nDelaySeconds = 4 * 60 * 60;// 4小时后充电
                                                            break;
                                                        case 6:
                                                            nDelaySeconds = 8 * 60 * 60;// 8小时后充电
                                                            break;
                                                        case 7:
                                                            nDelaySeconds = 12 * 60 * 60;// 12小时后充电
                                                            break;
                                                        case 8:
                                                            nDelaySeconds = 16 * 60 * 60;// 16小时后充电
                                                            break;
                                                        default:
                                                            break;
                                                        }
                                                        // Only delay items reach this block. For example,
                                                        // index 7 gives 12 * 3600 = 43200 seconds.
                                                        if (nDelaySeconds > 0) {
                                                            // 发送充电短信，发送远程控制指令
                                                            if (strSIM.length() > 0) {
                                                            	// Same SIM and permission guards as the immediate
                                                            	// path. Failing either leaves bChargeState false.
                                                            	if (!hasSendSMSPermission(getApplicationContext())) {
                                                                	Toast.makeText(getApplicationContext(),
                                                                            "请打开应用程序发送短信权限，否则无法实现远程控制！", Toast.LENGTH_SHORT)
                                                                            .show();
                                                                } else {
                                                                    // Passed in seconds, for example 3600 for the 1-hour item.
                                                                    httpExecutor
                                                                        .makeAutoDelayChargeSMSDeprecated(
                                                                            strSIM,
                                                                            false,
                                                                            nDelaySeconds);
                                                                    // A delayed start is recorded as charging straight
                                                                    // away, like an immediate one, so the next OK press
                                                                    // goes down the end-charge branch.
                                                                    bChargeState = true;
                                                                    // 记录充电状态
                                                                    Declare.getInstance()
                                                                            .setbChargeState(
                                                                                    bChargeState);

                                                                    txtChargeState
                                                                            .setText(getResources()
                                                                                    .getString(
                                                                                            R.string.txt_charge_end));
                                                                    Declare.getInstance()
                                                                            .setnCurrentControl(1);

                                                                    // A fresh dialog each time. The previous instance
                                                                    // has already been cancelled by showResultWindow.
                                                                    processDia = new ProgressDialog(
                                                                            ChargeActivity.this);
                                                                    processDia
                                                                            .setTitle("延时充电");
                                                                    processDia
                                                                            .setMessage("指令发送中...");
                                                                    processDia
                                                                            .setIndeterminate(true);
                                                                    processDia
                                                                            .setCancelable(true);
                                                                    processDia
                                                                            .show();
                                                                    // The result layout uses state 1, the same hint as
                                                                    // an immediate start.
                                                                    showResultWindow(1);

                                                                    // Same handler shape as the other CHG sends: success
                                                                    // is ignored and failure toasts.
                                                                    BJEATemplateRequestBaseHandler<HttpSimpleResult> handlerChgSMS = new BJEATemplateRequestBaseHandler<HttpSimpleResult>(
                                                                            Declare.getInstance()
                                                                                    .getmActivity()
                                                                                    .getApplicationContext()) {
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
                                                                            Toast.makeText(
                                                                                    getContext(),
                                                                                    "请检查网络连接是否正常！",
                                                                                    Toast.LENGTH_SHORT)
                                                                                    .show();
                                                                        }
                                                                    };

                                                                    // 发送充电命令
                                                                    try {
                                                                        BJEAMonitorExecutor httpExecutor = MonitorExecutor
                                                                                .getInstance()
                                                                                .getMonitor();
                                                                        httpExecutor
                                                                                .sendChargeSMSControl(
                                                                                        Declare.getInstance()
                                                                                                .getStrSerialNumber(),
                                                                                        Declare.getInstance()
                                                                                                .getStrDevicePID(),
                                                                                        "CHG",
                                                                                        handlerChgSMS);
                                                                    } catch (BJEAMonitorAppException e) {
                                                                        // A send failure only toasts. The recorded state and
                                                                        // the timer start below are unaffected.
                                                                        Toast.makeText(
                                                                                getApplicationContext(),
                                                                                "本机号码未设置，控制命令被取消！",
                                                                                Toast.LENGTH_SHORT)
                                                                                .show();
                                                                    }
                                                                    if (!Declare.getInstance()
                                                                            .isbChargeRemote()) {
                                                                        // 启动定时器，处理远程控制结果返回
                                                                        tmrRemote();
                                                                    }
                                                                }
                                                            } else {
                                                                Toast.makeText(
                                                                        getApplicationContext(),
                                                                        "该车辆未配置SIM卡，请联系系统管理员",
                                                                        Toast.LENGTH_SHORT)
                                                                        .show();
                                                            }
                                                        }
                                                    }
                                                });
                                        // The dialog is only built and shown here. Every send
                                        // happens later in its item listener.
                                        listDia.create().show();
                                    }
                                } else {
                                    // Any other connect type stops with a toast and leaves state
                                    // and views as they were.
                                    Toast.makeText(getContext(),
                                            "当前车辆环境无线信号差，不宜远程控制！",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            protected void onExceptionHttpRequest(
                                    BJEAMonitorAppException exception)
                                    throws BJEAMonitorAppException {
                                // If the summary query itself fails, it only toasts. Nothing is
                                // sent and no state changes.
                                Toast.makeText(getContext(), "请检查网络连接是否正常！",
                                        Toast.LENGTH_SHORT).show();
                            }
                        };

                        // 获取充电查询
                        httpExecutor
                                .sendRequestJACLatestUploadSummaryByAutoId(
                                        Declare.getInstance().getnAutoId(),
                                        handlerChargeSumm);
                    }
                }
            } else if (v == btnCancel) {// 返回车况界面
                // Hands control back to the host. The cast assumes this activity is embedded with
                // MainActivity as its parent, and message what 1 with action return tab 0 goes to
                // that parent's searchHandler.
                MainActivity mainAct = (MainActivity) ChargeActivity.this
                        .getParent();
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("action", "return tab 0");
                message.setData(bundle);
                mainAct.searchHandler.sendMessage(message);
            }
        }
    };
    /**
     * Permission name checked by hasSendSMSPermission. It is a static constant, so its position
     * after the method that reads it does not matter.
     */
    private final static String SEND_SMS_PERMISSION = "android.permission.SEND_SMS";

    /**
     * Short toast with the application context, used for the cancel item in the delay list.
     */
    private void showClickMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Switches to the result layout after a command. nState 0 picks hint txt_hint_8 (end-charge
     * path), and any other value picks txt_hint_3 (start, delay and demo paths).
     */
    public void showResultWindow(int nState) {
        // Expects processDia to be non-null. Each caller shown creates and shows a new dialog just
        // before calling this.
        processDia.cancel();// 结束等待对话框

        imgChargeStart.setImageDrawable(getResources().getDrawable(
                R.drawable.command_complite));
        anim.start();

        imgCarwings.setVisibility(View.GONE);
        // The result layout shows the line-cut image and all three hints and keeps the wing image
        // hidden. Only OK stays visible, so the user must acknowledge the result.
        imgLineCut.setVisibility(View.VISIBLE);
        txtChargeSure.setText(getResources().getString(R.string.txt_hint_1));
        txtChargeState.setText(getResources().getString(
                R.string.txt_hint_2));
        txtHint1.setVisibility(View.VISIBLE);
        if (nState == 0) {
            txtHint1.setText(getResources().getString(
                    R.string.txt_hint_8));
        } else {
            txtHint1.setText(getResources()
                    .getString(R.string.txt_hint_3));
        }
        txtHint2.setVisibility(View.VISIBLE);
        txtHint3.setVisibility(View.VISIBLE);
        btnOk.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.GONE);

        // Makes the next OK press call hideResultWindow instead of sending another command.
        bResultState = true;
    }

    /**
     * Restores the normal layout and re-derives the state text from bChargeState, which may have
     * changed since the screen opened.
     */
    private void hideResultWindow() {
        if (bChargeState) {
            imgChargeStart.setImageDrawable(getResources().getDrawable(
                    R.drawable.charge_start));
        } else {
            imgChargeStart.setImageDrawable(getResources().getDrawable(
                    R.drawable.charge_start));
        }
        // Replays the fade for the restored image.
        anim.start();

        imgCarwings.setVisibility(View.GONE);
        imgLineCut.setVisibility(View.GONE);
        txtChargeSure
                .setText(getResources().getString(R.string.txt_sure));
        if (bChargeState) {
            txtChargeState
                    .setText(getResources().getString(R.string.txt_charge_end));
        } else {
            txtChargeState.setText(getResources().getString(
                    R.string.txt_charge_start));
        }

        // Hides the hint lines again, as the line-cut image above already is.
        txtHint1.setVisibility(View.GONE);
        txtHint2.setVisibility(View.GONE);
        txtHint3.setVisibility(View.GONE);
        // Both buttons become visible again, undoing the hidden Cancel from showResultWindow.
        btnOk.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);

        bResultState = false;
    }

    /**
     * Runs on the Timer's background thread once per tick. It reports to MainActivity through
     * searchHandler with message what 7 and activity charge, with action 1 while waiting and 0
     * once the limit is reached.
     */
    private void RemoteControlRes() {
        // Trace: the first tick comes at 1 s, and each tick below 36 adds one, so the count
        // reaches 36 on tick 36. Tick 37, about 361 s after start, takes this branch. Nothing here
        // cancels the timer, so later ticks keep sending action 0 until clearTimer runs.
        if (nRemoteResTimes == 36)// 返回结果超过了6分钟
        {
            // Same MainActivity parent assumption as the Cancel button.
            MainActivity mainAct = (MainActivity) this.getParent();
            Message message = new Message();
            message.what = 7;
            Bundle bundle = new Bundle();
            bundle.putString("activity", "charge");
            bundle.putString("action", "0");
            message.setData(bundle);
            mainAct.searchHandler.sendMessage(message);
        } else {
            // Incremented on every tick below the limit, whether or not a success flag is set.
            nRemoteResTimes++;
            MainActivity mainAct = (MainActivity) this.getParent();
            // Reads MainActivity's ChargeSuc and ClimateSuc fields. Only while both are false is
            // the waiting message sent.
            if (!mainAct.ChargeSuc && !mainAct.ClimateSuc) {
                Message message = new Message();
                message.what = 7;
                Bundle bundle = new Bundle();
                bundle.putString("activity", "charge");
                bundle.putString("action", "1");
                message.setData(bundle);
                mainAct.searchHandler.sendMessage(message);
            } else {
                // Clears only ChargeSuc. The next tick sends action 1 again unless ChargeSuc is
                // set anew or ClimateSuc is still true.
                mainAct.ChargeSuc = false;
            }
        }
    }

    /**
     * Starts or restarts polling. It resets the count, throws away the old timer, and schedules
     * RemoteControlRes at 1 s and then every 10 s.
     */
    public void tmrRemote() {
        // Resetting first means a restart always gets a full 36-tick window.
        nRemoteResTimes = 0;
        // The cancel must come before the replacement, or the old timer's thread would keep firing
        // alongside the new one.
        Chargetimer.cancel();
        Chargetimer = new Timer();

        try {
            // Fixed-delay scheduling: each run starts 10 s after the previous run began, shifted
            // by any lateness.
            Chargetimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    RemoteControlRes();
                }
            }, 1000, 10 * 1000);// 每隔10秒循环执行一次

            // Recorded in Declare only after scheduling succeeds, so the command paths skip
            // tmrRemote while this flag stays true.
            Declare.getInstance().setbChargeRemote(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops polling and resets the count. The timer is left cancelled, so tmrRemote must create a
     * new one before polling again. Declare's bChargeRemote is not touched.
     */
    public void clearTimer() {
        nRemoteResTimes = 0;
        Chargetimer.cancel();
    }

    // 界面销毁时停止轮询，释放定时器线程
    @Override
    protected void onDestroy() {
        // Declare's bChargeRemote stays true after this, so later instances of this screen will
        // not start polling by themselves.
        clearTimer();
        super.onDestroy();
    }
}
