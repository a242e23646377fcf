/*
 * Shows a vehicle's status on a home screen: a range counter with a sliding marker, a
 * twelve-segment charge bar, charge and plug icons, remaining charge time and a spinning climate
 * icon. On create it either fills fixed demo values or, for a bound vehicle, requests a vehicle
 * summary once and then the latest upload summary. Each reading is copied into the shared Declare
 * singleton, and fillRealtimeData then reads it back into the views. One Handler runnable ticks
 * every 5 ms, counting the range text up and revealing charge segments until both reach their
 * targets. The click listener toggles the climate and charge mode views, and results are announced
 * to the parent MainActivity through its searchHandler.
 */
package com.rensalio.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensalio.util.Declare;
import com.rensalio.util.MonitorExecutor;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpAutoSummaryResult;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummaryResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

/**
 * 首页，车辆状态展示
 */

public class HomeActivity extends Activity
{
    private ImageView imgClimate;
    private ImageView imgRangeMark;
    private Button imgChargeState;
    private Button imgFlash;
    private Button imgChargeMode;
    private Button btnClimate;
    private TextView txtRange;
    private TextView txtNeedHour;
    private TextView txtNeedMin;

    /**
     * Twelve segment images of the charge bar; iniSOCState hides them all and the runnable reveals
     * them one by one in order.
     */
    private ImageView imgSOC1;
    private ImageView imgSOC2;
    private ImageView imgSOC3;
    private ImageView imgSOC4;
    private ImageView imgSOC5;
    private ImageView imgSOC6;
    private ImageView imgSOC7;
    private ImageView imgSOC8;
    private ImageView imgSOC9;
    private ImageView imgSOC10;
    private ImageView imgSOC11;
    private ImageView imgSOC12;

    Intent intent = null;
    private RotateAnimation rotateAnimation;
    private boolean bClimateState = false;//空调开关
    private boolean bChargeMode = true; //true:slow charge,beat; false:fast charge, shandian
    private boolean bChargeState = false;//充电状态
    private boolean bChargeConect = false;//充电连接
    final TranslateAnimation translateAnimation= new TranslateAnimation(0, 150, 0, 0);
    /**
     * Marker position recorded just before each slide animation starts.
     */
    private long nXStart = 0;
    private long nYStart = 0;

    /**
     * nRange is the target range shown; nRangeStart is the value the runnable prints next,
     * counting up from 0 to nRange.
     */
    private int nRange = 0;
    private int nRangeStart = 0;
    private int nChargeLeft = 0;
    /**
     * nSOC is the target charge value; nSOCStart steps by 9 and holds the next segment threshold
     * the runnable checks.
     */
    private int nSOC = 0;
    private int nSOCStart = 0;

    private BJEAMonitorExecutor httpExecutor;
    /**
     * Created only when the summary request is sent, so it stays null if the summary was already
     * read.
     */
    private ProgressDialog processDia;

    /**
     * Pixels of marker travel per unit of range; onCreate replaces this starting value with the
     * R.string.range resource.
     */
    private double range = 1.83;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViews, and the views must be found before the
        // listeners, segment hiding and animation setup dereference them.
        setContentView(R.layout.main_home);

        findViews();
        setListener();

        iniSOCState();
        // The climate button's rotation exists before any data arrives.
        iniAnimation(imgClimate);

        // A resource that does not parse as a number makes parseFloat throw NumberFormatException
        // and onCreate fails.
        range = Float.parseFloat(this.getResources().getString(R.string.range));
        // Both the summary request and the realtime request go through this shared executor.
        httpExecutor = MonitorExecutor.getInstance().getMonitor();

        // Demo mode makes no network calls; otherwise a positive vehicle id starts the
        // summary-then-realtime chain, and zero or a negative id only shows a toast.
        if(!Declare.getInstance().isbDemo())
        {
            if(Declare.getInstance().getnAutoId() > 0)
            {
                queryAutoDetail();
            }
            else
            {
                Toast.makeText(getApplicationContext(),"您为绑定任何车辆，请联系系统管理员。",Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            intDemoView();
        }
    }

    private void iniSOCState()
    {
        // Resetting the counter lets the runnable reveal segments again from the first; without it
        // a refresh would leave the bar empty, because nSOCStart would already be past nSOC.
        nSOCStart = 0;
        imgSOC1.setVisibility(View.GONE);
        imgSOC2.setVisibility(View.GONE);
        imgSOC3.setVisibility(View.GONE);
        imgSOC4.setVisibility(View.GONE);
        imgSOC5.setVisibility(View.GONE);
        imgSOC6.setVisibility(View.GONE);
        imgSOC7.setVisibility(View.GONE);
        imgSOC8.setVisibility(View.GONE);
        imgSOC9.setVisibility(View.GONE);
        imgSOC10.setVisibility(View.GONE);
        imgSOC11.setVisibility(View.GONE);
        imgSOC12.setVisibility(View.GONE);

    }

    private void intDemoView()
    {
        bChargeState = true;
        bChargeConect = true;
        iniAnimation(imgClimate);
        nXStart = imgRangeMark.getLeft();
        nYStart = imgRangeMark.getTop();

        // With nSOC 60 the runnable reveals segments at thresholds 0, 9, … 54 (seven segments),
        // then nSOCStart reaches 63 and stops.
        nRange = 49;
        nSOC = 60;

        // This local animation shadows the field of the same name. With a factor of 1.83, a range
        // of 49 moves the marker (int)89.67 = 89 pixels right over 2 s, and fillAfter keeps it
        // there.
        TranslateAnimation translateAnimation= new TranslateAnimation(0, (int)(nRange*range), 0, 0);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(0);// 动画的重复次数
        translateAnimation.setFillAfter(true);//True:图片停在动画结束位置

        imgRangeMark.startAnimation(translateAnimation);

        nRangeStart = 0;
        // nRangeStart is reset first so the text counts from 0, then the counting runnable starts
        // after 5 ms.
        handler.postDelayed(runnable, 5);

        if (bChargeState)
        {
            imgFlash.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_flash_on));
        }
        else
        {
            imgFlash.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_flash_off));
        }
        if (bChargeConect)
        {
            imgChargeState.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_charge_on));
        }
        else
        {
            imgChargeState.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_charge_off));
        }
        if (bChargeMode)
        {
            imgChargeMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_charge_normal));
            // Demo slow charge: 270 minutes, shown as 4 h 30 min.
            txtNeedHour.setText(Integer.toString(270 / 60));
            txtNeedMin.setText(Integer.toString(270 % 60));
        }
        else
        {
            imgChargeMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_charge_trickle));
        }
    }

    private void queryAutoDetail()
    {
        // Success marks the summary as read in Declare, so later calls skip straight to the
        // realtime query.
        BJEATemplateRequestBaseHandler<HttpAutoSummaryResult> handlerAutoSummary = new BJEATemplateRequestBaseHandler<HttpAutoSummaryResult>(
                this.getApplicationContext())
                {
                    @Override
                    protected void onPreRequest(AppHttpParams appHttpParams)
                            throws BJEAMonitorAppException
                    {
                    }

                    @Override
                    protected void onAfterRequest(HttpAutoSummaryResult httpAutoSummaryResult)
                            throws BJEAMonitorAppException
                    {
                        Declare.getInstance().setbAutoSummaryReaded(true);
                        Declare.getInstance().setStrLicense(httpAutoSummaryResult.getAutoLicense());
                        Declare.getInstance().setStrSim(httpAutoSummaryResult.getSimCode());
                        Declare.getInstance().setStrDevicePID(httpAutoSummaryResult.getTerminalPID());

                        // The dialog is closed, and the realtime request is chained only after the
                        // summary values are stored.
                        processDia.cancel();
                        queryRealtimeInfo();
                    }

                    @Override
                    protected void onExceptionHttpRequest(BJEAMonitorAppException e) throws BJEAMonitorAppException
                    {
                        // After a failure no realtime request is made, so the views keep their
                        // initial values.
                        processDia.cancel();
                        Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();
                    }
                };

        // The summary is fetched only while Declare's read flag is false; the non-cancelable
        // dialog blocks input until a callback cancels it.
        if(!Declare.getInstance().isbAutoSummaryReaded())
        {
            processDia = new ProgressDialog(this);
            processDia.setTitle("读取车辆摘要信息");
            processDia.setMessage("信息读取中...");
            processDia.setIndeterminate(true);
            processDia.setCancelable(false);
            processDia.show();
            httpExecutor.sendRequestAutoSummaryById(Declare.getInstance().getnAutoId(), handlerAutoSummary);
        }
        else
        {
            queryRealtimeInfo();
        }
    }

    private void queryRealtimeInfo()
    {
        BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> handlerRealtime =
                new BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult>(
                        this.getApplicationContext())
                {
                    @Override
                    protected void onPreRequest(AppHttpParams appHttpParams)
                            throws BJEAMonitorAppException
                    {
                    }

                    @Override
                    protected void onAfterRequest(HttpJACTerminalUploadSummaryResult httpJACTerminalUploadSummaryResult)
                            throws BJEAMonitorAppException
                    {

                        // Every reading is stored in Declare first, because fillRealtimeData takes
                        // its values from there rather than from the result.
                        Declare.getInstance().setfLatitude(httpJACTerminalUploadSummaryResult.getLatitude());
                        Declare.getInstance().setfLongitude(httpJACTerminalUploadSummaryResult.getLongitude());
                        // Upload time keeps at most its first 16 characters: a 19-character string
                        // is cut to 16, a shorter one is kept whole, and null becomes an empty
                        // string.
                        if(httpJACTerminalUploadSummaryResult.getUploadTime()!=null)
                        {
                            if(httpJACTerminalUploadSummaryResult.getUploadTime().length()>16)
                            {
                                Declare.getInstance().setStrUploadTime(httpJACTerminalUploadSummaryResult.getUploadTime().substring(0, 16));
                            }
                            else
                            {
                                Declare.getInstance().setStrUploadTime(httpJACTerminalUploadSummaryResult.getUploadTime());
                            }
                        }
                        else
                        {
                            Declare.getInstance().setStrUploadTime("");
                        }

                        Declare.getInstance().setnConnect(httpJACTerminalUploadSummaryResult.getConnectType());
                        // Readings of 255 or 65535 are stored as 0; any other reading is halved
                        // with integer division, so 121 becomes 60.
                        if(httpJACTerminalUploadSummaryResult.getCurrentSOC()==255||httpJACTerminalUploadSummaryResult.getCurrentSOC()==65535)
                        {
                            Declare.getInstance().setnSOC(0);
                        }
                        else
                        {
                            Declare.getInstance().setnSOC(httpJACTerminalUploadSummaryResult.getCurrentSOC()/2);
                        }

                        // Charging is true only for step 1 or 2.
                        if(httpJACTerminalUploadSummaryResult.getChargingStep()!=1&&httpJACTerminalUploadSummaryResult.getChargingStep()!=2)
                        {
                            Declare.getInstance().setbChargeState(false);
                        }
                        else
                        {
                            Declare.getInstance().setbChargeState(true);
                        }

                        // Connected is true for every plug-in status except 0 and 1.
                        if(httpJACTerminalUploadSummaryResult.getChargePluginStatus()!=0
                                &&httpJACTerminalUploadSummaryResult.getChargePluginStatus()!=1)
                        {
                            Declare.getInstance().setbChargeConnect(true);
                        }
                        else
                        {
                            Declare.getInstance().setbChargeConnect(false);
                        }
                        if(httpJACTerminalUploadSummaryResult.getAirControllerStatus()==1)
                        {
                            Declare.getInstance().setbClimateState(true);
                        }
                        else
                        {
                            Declare.getInstance().setbClimateState(false);
                        }
                        // A mileage reading of 65535 is stored as 0, for both the AC-on and the
                        // AC-off value.
                        if(httpJACTerminalUploadSummaryResult.getAcONMileLeft()==65535)
                        {
                            Declare.getInstance().setnAcOnMileage(0);
                        }
                        else
                        {
                            Declare.getInstance().setnAcOnMileage(httpJACTerminalUploadSummaryResult.getAcONMileLeft());
                        }
                        if(httpJACTerminalUploadSummaryResult.getAcOFFMileLeft()==65535)
                        {
                            Declare.getInstance().setnAcOffMileage(0);
                        }
                        else
                        {
                            Declare.getInstance().setnAcOffMileage(httpJACTerminalUploadSummaryResult.getAcOFFMileLeft());
                        }

                        // A remaining time of 255 or 65535 is stored as 0, which the views then
                        // show as 0 and 0.
                        if(httpJACTerminalUploadSummaryResult.getSlowChargingTimeLeft()==65535||
                                httpJACTerminalUploadSummaryResult.getSlowChargingTimeLeft()==255)
                        {
                            Declare.getInstance().setnSlowCharge(0);
                        }
                        else
                        {
                            Declare.getInstance().setnSlowCharge(httpJACTerminalUploadSummaryResult.getSlowChargingTimeLeft());
                        }

                        if(httpJACTerminalUploadSummaryResult.getFastChargingTimeLeft()==65535||
                                httpJACTerminalUploadSummaryResult.getFastChargingTimeLeft()==255)
                        {
                            Declare.getInstance().setnFastCharge(0);
                        }
                        else
                        {
                            Declare.getInstance().setnFastCharge(httpJACTerminalUploadSummaryResult.getFastChargingTimeLeft());
                        }
                        // Views are refreshed only after every field above is stored; after that
                        // the parent is told to refresh its title.
                        fillRealtimeData();

                        MainActivity mainAct;
                        // The parent must be a MainActivity: another type throws
                        // ClassCastException, and no parent at all throws NullPointerException at
                        // the send.
                        mainAct = (MainActivity)HomeActivity.this.getParent();
                        Message message = new Message();
                        message.what = 5;
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "title info");
                        message.setData(bundle);
                        mainAct.searchHandler.sendMessage(message);
                    }


                    @Override
                    protected void onExceptionHttpRequest(BJEAMonitorAppException e)
                            throws BJEAMonitorAppException
                    {
                        // no progress dialog exists when the summary was already read
                        if(processDia != null)
                        {
                            processDia.cancel();
                        }
                        Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();

                    }
                };
        MainActivity mainAct;
        mainAct = (MainActivity) getParent();
        Message message = new Message();
        message.what = 5;
        Bundle bundle = new Bundle();
        bundle.putString("action", "title info");
        message.setData(bundle);
        // Views change only when onAfterRequest of handlerRealtime runs.
        httpExecutor.sendRequestJACLatestUploadSummaryByAutoId(Declare.getInstance().getnAutoId(), handlerRealtime);
    }

    private void fillRealtimeData()
    {
        iniSOCState();

        // Reads back the values that queryRealtimeInfo has just stored in Declare.
        bChargeState = Declare.getInstance().isbChargeState();
        bChargeConect = Declare.getInstance().isbChargeConnect();
        nChargeLeft = Declare.getInstance().getnSlowCharge();
        // Range follows the climate button's current state held in bClimateState, not Declare's
        // climate flag. A stored AC-off mileage of 65536 or more yields 0 in both branches.
        if(bClimateState)
        {
            nRange = Declare.getInstance().getnAcOffMileage()>=65536?0:Declare.getInstance().getnAcOnMileage();
        }
        else
        {
            nRange = Declare.getInstance().getnAcOffMileage()>=65536?0:Declare.getInstance().getnAcOffMileage();
        }
        nSOC = Declare.getInstance().getnSOC();

        // Rebuilding the rotation replaces rotateAnimation and cancels it, so the climate icon is
        // idle after each refresh until the button calls startNow.
        iniAnimation(imgClimate);

        nXStart = imgRangeMark.getLeft();
        nYStart = imgRangeMark.getTop();

        int nRangeimg;
        // Marker travel is capped at 200 units: a range of 250 moves it only as far as 200, while
        // the text still counts up to 250.
        if(nRange>200)
        {
            nRangeimg= 200;
        }
        else
        {
            nRangeimg = nRange;
        }
        TranslateAnimation translateAnimation= new TranslateAnimation(0, (int)(nRangeimg*range), 0, 0);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(0);// 动画的重复次数
        translateAnimation.setFillAfter(true);//True:图片停在动画结束位置

        imgRangeMark.startAnimation(translateAnimation);

        nRangeStart = 0;
        handler.postDelayed(runnable, 5);
        if (bChargeState)
        {
            imgFlash.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_flash_on));
        }
        else
        {
            imgFlash.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_flash_off));
        }
        if (bChargeConect)
        {
            imgChargeState.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_charge_on));
        }
        else
        {
            imgChargeState.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_charge_off));
        }
        // The time shown follows the mode picked with the button: slow time when bChargeMode is
        // true, fast otherwise. The value is split with /60 and %60, so 135 shows 2 and 15, and
        // zero or a negative value shows 0 and 0.
        if (bChargeMode)
        {
            imgChargeMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_charge_normal));
            nChargeLeft = Declare.getInstance().getnSlowCharge();
            if(nChargeLeft>0)
            {
                txtNeedHour.setText(Integer.toString(nChargeLeft / 60));
                txtNeedMin.setText(Integer.toString(nChargeLeft % 60));
            }
            else
            {
                txtNeedHour.setText(Integer.toString(0));
                txtNeedMin.setText(Integer.toString(0));
            }
        }
        else
        {
            imgChargeMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_charge_trickle));
            nChargeLeft = Declare.getInstance().getnFastCharge();
            if(nChargeLeft>0)
            {
                txtNeedHour.setText(Integer.toString(nChargeLeft / 60));
                txtNeedMin.setText(Integer.toString(nChargeLeft % 60));
            }
            else
            {
                txtNeedHour.setText(Integer.toString(0));
                txtNeedMin.setText(Integer.toString(0));
            }
        }

        // Message 3 reaches the parent's searchHandler before queryRealtimeInfo sends message 5,
        // so the parent gets the upload notice first.
        MainActivity mainAct;
        mainAct = (MainActivity) getParent();
        Message message = new Message();
        message.what = 3;
        Bundle bundle = new Bundle();
        bundle.putString("action", "upload realtime info");
        message.setData(bundle);
        mainAct.searchHandler.sendMessage(message);

    }

    private void findViews()
    {
        intent = new Intent();
        imgClimate = (ImageView) findViewById(R.id.home_img_climate);
        imgRangeMark = (ImageView) findViewById(R.id.home_img_range_mark);
        imgChargeState = (Button) findViewById(R.id.home_img_charge_state);
        imgFlash = (Button) findViewById(R.id.home_img_flash);
        imgChargeMode = (Button) findViewById(R.id.home_img_charge_mode);
        btnClimate = (Button) findViewById(R.id.home_btn_climate);
        txtRange = (TextView) findViewById(R.id.home_txt_range);
        txtNeedHour = (TextView) findViewById(R.id.home_txt_need_hour);
        txtNeedMin = (TextView) findViewById(R.id.home_txt_need_min);

        // Ids charge_1 to charge_12 map in order to imgSOC1 to imgSOC12, matching the order of
        // thresholds in the runnable.
        imgSOC1 = (ImageView) findViewById(R.id.home_img_charge_1) ;
        imgSOC2 = (ImageView) findViewById(R.id.home_img_charge_2) ;
        imgSOC3 = (ImageView) findViewById(R.id.home_img_charge_3) ;
        imgSOC4 = (ImageView) findViewById(R.id.home_img_charge_4) ;
        imgSOC5 = (ImageView) findViewById(R.id.home_img_charge_5) ;
        imgSOC6 = (ImageView) findViewById(R.id.home_img_charge_6) ;
        imgSOC7 = (ImageView) findViewById(R.id.home_img_charge_7) ;
        imgSOC8 = (ImageView) findViewById(R.id.home_img_charge_8) ;
        imgSOC9 = (ImageView) findViewById(R.id.home_img_charge_9) ;
        imgSOC10 = (ImageView) findViewById(R.id.home_img_charge_10) ;
        imgSOC11 = (ImageView) findViewById(R.id.home_img_charge_11) ;
        imgSOC12 = (ImageView) findViewById(R.id.home_img_charge_12) ;

    }

    private void setListener()
    {
        // Only the climate button and the charge mode button respond to clicks; they share
        // btnListener, which tells them apart by identity.
        btnClimate.setOnClickListener(btnListener);
        imgChargeMode.setOnClickListener(btnListener);
    }

    private View.OnClickListener btnListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // onClick calls cancel or startNow on rotateAnimation, which iniAnimation assigns in
            // onCreate.
            if(v == btnClimate)
            {
                // Turning climate off stops the rotation and switches range to the AC-off mileage,
                // 49 in demo mode; a stored value of 65535 or more yields 0.
                if(bClimateState)
                {
                    btnClimate.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_climate_off_button));
                    bClimateState = false;
                    rotateAnimation.cancel();

                    if(Declare.getInstance().isbDemo())
                    {
                        nRange = 49;
                    }
                    else
                    {
                        nRange = Declare.getInstance().getnAcOffMileage()>=65535?0:Declare.getInstance().getnAcOffMileage();
                    }

                    // Only the range counter restarts; nSOCStart is not reset, so the charge bar
                    // stays as it is.
                    nRangeStart = 0;
                    handler.postDelayed(runnable, 5);

                    int nRangeimg;

                    if(nRange>200)
                    {
                        nRangeimg= 200;
                    }
                    else
                    {
                        nRangeimg = nRange;
                    }

                    // Each click starts a new slide from the marker's layout position, not from
                    // where the previous slide left it.
                    TranslateAnimation translateAnimation= new TranslateAnimation(0, (int)(nRangeimg*range), 0, 0);
                    translateAnimation.setDuration(2000);
                    translateAnimation.setRepeatCount(0);// 动画的重复次数
                    translateAnimation.setFillAfter(true);
                    imgRangeMark.startAnimation(translateAnimation);
                }
                else
                {
                    btnClimate.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_climate_on_button));
                    bClimateState = true;
                    // Turning climate on starts the endless rotation and switches range to the
                    // AC-on mileage, 35 in demo mode.
                    rotateAnimation.startNow();

                    if(Declare.getInstance().isbDemo())
                    {
                        nRange = 35;
                    }
                    else
                    {
                        nRange = Declare.getInstance().getnAcOnMileage()>=65535?0:Declare.getInstance().getnAcOnMileage();
                    }

                    nRangeStart = 0;
                    handler.postDelayed(runnable, 5);

                    int nRangeimg;
                    if(nRange>200)
                    {
                        nRangeimg= 200;
                    }
                    else
                    {
                        nRangeimg = nRange;
                    }

                    TranslateAnimation translateAnimation= new TranslateAnimation(0, (int)(nRangeimg*range), 0, 0);
                    translateAnimation.setDuration(2000);
                    translateAnimation.setRepeatCount(0);// 动画的重复次数
                    translateAnimation.setFillAfter(true);
                    imgRangeMark.startAnimation(translateAnimation);
                }

            }
            else if(v == imgChargeMode)
            {
                // Each click flips the mode, and the new mode's time is shown before bChargeMode
                // changes. Demo values are 270 for slow (4 and 30) and 780 for fast (13 and 0).
                if(!bChargeMode)
                {
                    imgChargeMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_charge_normal));

                    if(Declare.getInstance().isbDemo())
                    {
                        nChargeLeft = 270;
                    }
                    else
                    {
                        nChargeLeft = Declare.getInstance().getnSlowCharge();

                    }
                    if(nChargeLeft>0)
                    {
                        txtNeedHour.setText(Integer.toString(nChargeLeft / 60));
                        txtNeedMin.setText(Integer.toString(nChargeLeft % 60));
                    }
                    else
                    {
                        txtNeedHour.setText(Integer.toString(0));
                        txtNeedMin.setText(Integer.toString(0));
                    }
                    bChargeMode = true;
                }
                else
                {
                    imgChargeMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_charge_trickle));
                    if(Declare.getInstance().isbDemo())
                    {
                        nChargeLeft = 780;
                    }
                    else
                    {
                        nChargeLeft = Declare.getInstance().getnFastCharge();
                    }

                    if(nChargeLeft>0)
                    {
                        txtNeedHour.setText(Integer.toString(nChargeLeft / 60));
                        txtNeedMin.setText(Integer.toString(nChargeLeft % 60));
                    }
                    else
                    {
                        txtNeedHour.setText(Integer.toString(0));
                        txtNeedMin.setText(Integer.toString(0));
                    }

                    bChargeMode = false;
                }

            }
        }
    };

    private void showClickMessage(String message)
    {
        Toast.makeText(this.getApplicationContext(), "你选择的是: " + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a 0 to 240 degree turn about the view's centre lasting 2 s, linear and repeating
     * without end, and attaches it to imgClimate. It is cancelled at once, and the climate button
     * later calls startNow. Each call replaces the field, so onClick always acts on the latest
     * rotation.
     */
    public void iniAnimation(View target)
    {
        //1.起始角度 2.终止角度 3，4问自身图片大小，如果是绝对的，取值0.5 5，6问自身图片大小，如果是绝对的，取值0.5
        rotateAnimation = new RotateAnimation(0.0f, 240.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);// 动画的重复次数
        rotateAnimation.setFillAfter(true);

        imgClimate.setAnimation(rotateAnimation);
        rotateAnimation.cancel();
    }

    /**
     * Refreshes live data without the summary step; in demo mode it does nothing.
     */
    public void updateRealtimeInfo()
    {
        if(!Declare.getInstance().isbDemo())
        {
            queryRealtimeInfo();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so posted runnables run on
     * that thread and may update views.
     */
    private Handler handler = new Handler();

    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            // handler自带方法实现定时器
            // 定时刷新控标
            if(nRangeStart<=nRange)
            {
                // Post-increment prints the current value and then advances it; for nRange 49 the
                // text shows 0 through 49 over 50 ticks.
                txtRange.setText(Integer.toString(nRangeStart++));
            }

            // The runnable posts itself again every 5 ms until the check below removes it.
            handler.postDelayed(this, 5);

            // Segments appear at multiples of 9 from 0 to 99, with one threshold checked per tick.
            // So nSOC 60 shows seven segments over seven ticks, and 99 or more shows all twelve.
            if(nSOCStart<=nSOC)
            {
                switch (nSOCStart)
                {
                    case 0:
                        imgSOC1.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        imgSOC2.setVisibility(View.VISIBLE);
                        break;
                    case 18:
                        imgSOC3.setVisibility(View.VISIBLE);
                        break;
                    case 27:
                        imgSOC4.setVisibility(View.VISIBLE);
                        break;
                    case 36:
                        imgSOC5.setVisibility(View.VISIBLE);
                        break;
                    case 45:
                        imgSOC6.setVisibility(View.VISIBLE);
                        break;
                    case 54:
                        imgSOC7.setVisibility(View.VISIBLE);
                        break;
                    case 63:
                        imgSOC8.setVisibility(View.VISIBLE);
                        break;
                    case 72:
                        imgSOC9.setVisibility(View.VISIBLE);
                        break;
                    case 81:
                        imgSOC10.setVisibility(View.VISIBLE);
                        break;
                    case 90:
                        imgSOC11.setVisibility(View.VISIBLE);
                        break;
                    case 99:
                        imgSOC12.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // Stepping by 9 keeps nSOCStart on the case labels above.
                nSOCStart = nSOCStart+9;
            }

            // Stops only when both counters have passed their targets; removeCallbacks also drops
            // the post made just above.
            if(nRangeStart>nRange
                    &&nSOCStart>nSOC)
            {
                handler.removeCallbacks(runnable);
            }
        }
    };

}
