/*
 * Shows the home screen, whose logo image and two buttons open the About, Login or demo Main
 * screens, and on first creation asks a remote executor whether a newer build exists. When one
 * does, a dialog starts a download; its progress callbacks drive a horizontal progress dialog, and
 * on completion the APK goes to the system installer only if its package name and signatures match
 * this app. bUpgradeChecked is set once the check ends without an offer or the user declines, and
 * it is saved across recreation. onCreate must install the executor in the MonitorExecutor
 * singleton before checkUpgrade uses httpExecutor.
 */
package com.rensalio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.rensalio.util.Declare;
import com.rensalio.util.MonitorExecutor;
import com.evdarel.mobile.bjea.BJEAMonitorAppContext;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpRecieveDownloadResultInfo;
import com.evdarel.mobile.remote.results.HttpUpgradeInfoResult;
import com.evdarel.mobile.remote.results.RemoteConstsDefine;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.io.File;
import java.util.Arrays;

public class HomepageActivity extends Activity {

	/**
	 * Maximum of the progress dialog, so download progress values are read on a 0 to 100 scale.
	 */
	public static final int MAX_READPROCESS = 100;

	private Button btnLogin;
	private Button btnDemo;

	private ImageView btnJACMark;

	/**
	 * Created in checkUpgrade and null before that; shown when the download reports ready and
	 * cancelled when it reports done.
	 */
	private ProgressDialog mReadProcessDia = null;

	/**
	 * Taken from the MonitorExecutor singleton in onCreate; the check, and later the dialog
	 * buttons, send requests through it.
	 */
	private BJEAMonitorExecutor httpExecutor;
	
	// 设置是否检查到过并更新提示框
	private boolean bUpgradeChecked = false;

	
	
	/**
	 * One listener serves all three views and dispatches on which view was clicked, compared by
	 * identity.
	 */
	private View.OnClickListener btnClick = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (v == btnJACMark) {
				Intent iAbout = new Intent(HomepageActivity.this, AboutActivity.class);
				iAbout.putExtra("modify", "false");
				startActivityForResult(iAbout, 0);
			} else if (v == btnLogin) {
				Intent intent = new Intent(HomepageActivity.this, LoginActivity.class);
				HomepageActivity.this.startActivity(intent);
			} else if (v == btnDemo) {
				Intent intent = new Intent(HomepageActivity.this, MainActivity.class);
				// The demo flag goes on the Declare singleton before MainActivity starts; nothing
				// in this screen clears it afterwards.
				Declare.getInstance().setbDemo(true);
				intent.putExtra("title", "Demo IEV");
				HomepageActivity.this.startActivity(intent);
			}
		}
	};

	/**
	 * Kept in a field because the dialog buttons that start the download run after onAfterRequest
	 * has returned.
	 */
	private String strUpgradeUrl;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.homepage);
		
		// Each onCreate replaces the singleton's executor; the host comes from the bjea.host
		// system property with a fallback, and the port is 9002. The application context must be a
		// BJEAMonitorAppContext, or the cast throws ClassCastException.
		MonitorExecutor.getInstance().setMonitor(
				new BJEAMonitorExecutor(
						(BJEAMonitorAppContext) getApplicationContext(),
						System.getProperty("bjea.host", "203.0.113.10"),
						9002));
		
		// Read back from the singleton, so this screen uses whatever executor the singleton now
		// holds.
		httpExecutor = MonitorExecutor.getInstance().getMonitor();
		
		findViews();
		setListensers();
		
		// A recreated screen keeps the answer of the check made before
		if (savedInstanceState != null) {
			bUpgradeChecked = savedInstanceState.getBoolean("upgradeChecked");
		}
		// The flag is still false if a dialog was showing or a download was running when the
		// screen was rebuilt, so in those cases the check runs again.
		if (!bUpgradeChecked) {
			checkUpgrade();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("upgradeChecked", bUpgradeChecked);
	}

	/**
	 * Despite the name, the value returned is the SIM serial number from TelephonyManager.
	 */
	public String getPhoneNumber() {
		String simSerialNumber = "";
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String DevicesID = tm.getDeviceId();// 获取智能设备唯一编号
		String PhoneNumber = tm.getLine1Number();// 获取本机号码
		simSerialNumber = tm.getSimSerialNumber();// 获得SIM卡的序号
		String IMSI = tm.getSubscriberId();// 得到唯一的订阅者ID
		return simSerialNumber;
	}

	/**
	 * Must run after setContentView, or findViewById returns null and setListensers throws
	 * NullPointerException.
	 */
	private void findViews() {
		btnJACMark = (ImageView) findViewById(R.id.hp_img_mark);

		btnLogin = (Button) findViewById(R.id.hp_btn_login);
		btnDemo = (Button) findViewById(R.id.hp_btn_demo);
	}

	private void setListensers() {
		btnJACMark.setOnClickListener(btnClick);

		btnLogin.setOnClickListener(btnClick);
		btnDemo.setOnClickListener(btnClick);
	}


	// 检查软件更新并提示下载 和 同时进行下载任务
	private void checkUpgrade() {
		// A new dialog is built on every check, but it is shown only when the download handler
		// reports the prepare stage.
		mReadProcessDia = new ProgressDialog(this);

		mReadProcessDia.setProgress(0);
		mReadProcessDia.setTitle("升级文件下载中");
		mReadProcessDia.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mReadProcessDia.setMax(MAX_READPROCESS);

		// 下载任务回调
		BJEATemplateRequestBaseHandler<HttpRecieveDownloadResultInfo> donwloadHandler = 
				new BJEATemplateRequestBaseHandler<HttpRecieveDownloadResultInfo>(getApplicationContext()) {

			@Override
			protected void onPreRequest(final AppHttpParams httpParam) throws BJEAMonitorAppException {
				Toast.makeText(getContext(), "正在初始化下载", Toast.LENGTH_SHORT).show();
			}

			// Each download result is dispatched on its result code, then on its detail code:
			// prepare shows the dialog, doing updates it, and done closes it and installs.
			@Override
			protected void onAfterRequest(final HttpRecieveDownloadResultInfo httpResult) throws BJEAMonitorAppException {
				// 判断下载结果
				int iResultCode = httpResult.getResultCode();
				int iResultDetailsCode = httpResult.getResultDetailsCode();

				// Any non-success code shows the code in a toast; a success with a detail code not
				// listed below does nothing.
				switch (iResultCode) {
					case RemoteConstsDefine.ACTION_EXECUTE_SUCCESS_CODE :
						switch (iResultDetailsCode) {
							// 开始下载文件
							case RemoteConstsDefine.ACTION_DETAILS_PREPARE_READY_CODE_CODE :
								Toast.makeText(this.getContext(), "初始化完成，开始下载，请稍候... ", Toast.LENGTH_SHORT).show();
								// Reset to 0 before showing, so a repeated download does not start
								// at the previous value.
								mReadProcessDia.setProgress(0);
								mReadProcessDia.show();
								break;
							// 正在下载
							case RemoteConstsDefine.ACTION_DETAILS_DOING_READY_CODE_CODE :
								// 进度加载最大值为 100 （假值）
								mReadProcessDia.setProgress(httpResult.getProgress());
								break;
							// 下载完成，进行安装
							case RemoteConstsDefine.ACTION_DETAILS_DONE_READY_CODE_CODE :
								String localPath = httpResult.getLocalFileAbsPath();
								mReadProcessDia.setProgress(httpResult.getProgress());
								mReadProcessDia.cancel();

								installApk(localPath);

								break;
						}
						break;
					default :
						Toast.makeText(this.getContext(), "下载失败，请重试  " + "resultCode = " + iResultCode, Toast.LENGTH_SHORT).show();
						break;
				}

			}

			// Only a toast is shown; the progress dialog is neither cancelled nor reset.
			@Override
			protected void onExceptionHttpRequest(final BJEAMonitorAppException ex) throws BJEAMonitorAppException {
				Toast.makeText(this.getContext(), "升级文件下载失败，请重试！", Toast.LENGTH_SHORT).show();
			}

		};

		// 监测升级的回调
		BJEATemplateRequestBaseHandler<HttpUpgradeInfoResult> handlerUpgrade = 
									new BJEATemplateRequestBaseHandler<HttpUpgradeInfoResult>(getApplicationContext()) {
			@Override
			protected void onPreRequest(final AppHttpParams param) throws BJEAMonitorAppException {
				Toast.makeText(getContext(), "开始检测更新", Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onAfterRequest(final HttpUpgradeInfoResult httpResult) throws BJEAMonitorAppException {
				// 判断监测升级结果
				int iResultCode = httpResult.getResultCode();
				int iResultDetailsCode = httpResult.getResultDetailsCode();
				// An update is offered only for a success code with the matched detail code; every
				// other answer counts as up to date and marks the check done.
				if (iResultCode == RemoteConstsDefine.ACTION_EXECUTE_SUCCESS_CODE
						&& iResultDetailsCode == RemoteConstsDefine.ACTION_DETAILS_OBJECT_MATCHED_CODE) {
					strUpgradeUrl = httpResult.getNewAppURL();
					if (httpResult.isForcedUpgrade()) {
						AlertDialog.Builder upgradeDia = new AlertDialog.Builder(HomepageActivity.this);
						// A forced upgrade has no negative button and cannot be cancelled, so the
						// only way out is to start the download; the flag stays false.
						upgradeDia.setCancelable(false);
						upgradeDia.setIcon(R.drawable.ic_launcher);
						upgradeDia.setTitle("升级客户端");
						upgradeDia.setMessage("发现强制更新，请点击确定！\n" + httpResult.getNewAppDescription());
						upgradeDia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								// 开始下载升级文件
								httpExecutor.sendDownloadResourceRequest(strUpgradeUrl, donwloadHandler);
							}
						});
						upgradeDia.show();
					} else {
						AlertDialog.Builder upgradeDia = new AlertDialog.Builder(HomepageActivity.this);
						upgradeDia.setIcon(R.drawable.ic_launcher);
						upgradeDia.setTitle("升级客户端");
						upgradeDia.setMessage("发现更新，是否开始升级程序？\n" + httpResult.getNewAppDescription());
						upgradeDia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								// 开始下载升级文件
								httpExecutor.sendDownloadResourceRequest(strUpgradeUrl, donwloadHandler);
							}
						});
						// Declining is the only path in this dialog that sets the flag; accepting
						// leaves it false.
						upgradeDia.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								bUpgradeChecked = true;
							}
						});
						upgradeDia.show();
					}
				} else {
					Toast.makeText(this.getContext(), "当前为最新版本！", Toast.LENGTH_SHORT).show();
					bUpgradeChecked = true;
				}

			}

			@Override
			protected void onExceptionHttpRequest(final BJEAMonitorAppException ex) throws BJEAMonitorAppException {
				Toast.makeText(this.getContext(), "没有软件更新！", Toast.LENGTH_SHORT).show();
				// A failed check is treated like having no update, so it is not retried when the
				// screen is recreated.
				bUpgradeChecked = true;
			}
		};
		// 发送监测更新请求
		httpExecutor.sendRequestUpgradeInfo(handlerUpgrade);
	}

	/**
	 * Returns silently when the file is missing or fails the signature test; a null path throws
	 * NullPointerException, which the catch below prints.
	 */
	private void installApk(final String apkFilePath) {
		try {
			// The suffix test has no dot, so a path like /x/fileapk also passes.
			if (apkFilePath.endsWith("apk")) {
				File apkfile = new File(apkFilePath);
				if (!apkfile.exists()) {
					return;
				}
				if (!isSignedLikeThisApp(apkfile)) {
					return;
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
				// A new-task flag is needed because the installer is started from the application
				// context, not from this Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when the archive declares this app's package name and its signature array equals
	 * the installed one; an archive with no signatures, or one that cannot be parsed, gives false.
	 */
	private boolean isSignedLikeThisApp(final File apkfile) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signatures element by element in order, so lengths must
			// match too.
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
