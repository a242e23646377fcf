/*
 * Tests HomepageActivity's upgrade check and its three navigation buttons. withServer runs a job
 * inside a MonitorServerRule on port 9002 without a class rule, so each test picks its data: null
 * keeps TEST_DATA, and any other string is written to a temp file that is served instead. The app
 * line served decides what the home screen shows: versions 1.2 and 1.3 bring an upgrade dialog,
 * cancelable unless the line marks it forced, and version 1.0 brings a latest-version toast.
 */
package com.rensalio.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.evdarel.mobile.MonitorServerRule;
import com.rensalio.util.Declare;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomepageActivityTest {
	// Runs job with the stand-in on 9002, serving the test data or, if given, its own data.
	static void withServer(String data, Runnable job) throws Throwable {
		String path = MonitorServerRule.TEST_DATA;
		if (data != null) {
			// deleteOnExit removes the file only when the JVM exits, not when the job ends.
			File f = File.createTempFile("monitor", ".txt");
			f.deleteOnExit();
			Files.writeString(f.toPath(), data);
			path = f.getPath();
		}
		// apply wraps the job in the rule's own setup and teardown, as it would a test method, and
		// evaluate runs the result at once.
		new MonitorServerRule(path, 9002).apply(new Statement() {
			public void evaluate() {
				job.run();
			}
		}, Description.EMPTY).evaluate();
	}

	/**
	 * The dialog comes only after the version reply arrives on another thread, so the test polls
	 * for it.
	 */
	private AlertDialog upgradeDialog() {
		Robolectric.buildActivity(HomepageActivity.class).setup();
		MonitorServerRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionIsDownloadedAndNotInstalledUnsigned() throws Throwable {
		// Mounted external storage gives the download a place under the app's cache directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(Environment.getExternalStorageDirectory(), "BJEAMonitorApp/Cache/rensalio-1.2.apk");
		withServer(null, () -> {
			AlertDialog dialog = upgradeDialog();
			assertTrue(shadowOf(dialog).getMessage().toString().startsWith("发现更新，是否开始升级程序？"));
			assertTrue(shadowOf(dialog).isCancelable());
			// The positive button starts the download; the wait ends once the progress dialog has
			// reached 100 and is no longer showing.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			MonitorServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
					&& ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress() == 100
					&& !ShadowDialog.getLatestDialog().isShowing());
		});
		// Checked after withServer returns, so the 204800-byte file was fully written while the
		// server ran.
		assertEquals(204800, apk.length());
		// No activity is started, so the downloaded file is not handed to an installer.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void forcedUpgradeCannotBeCancelled() throws Throwable {
		// The fifth field, true here, marks the upgrade as forced, so the dialog cannot be
		// cancelled.
		withServer("app|1.3|BWJACMobileServer/download/r-1.3.apk|必须升级|true|2024-06-01 09:00:00|10", () -> {
			AlertDialog dialog = upgradeDialog();
			assertTrue(shadowOf(dialog).getMessage().toString().startsWith("发现强制更新，请点击确定！"));
			assertFalse(shadowOf(dialog).isCancelable());
		});
	}

	@Test
	public void sameVersionIsLatest() throws Throwable {
		// Serving version 1.0 shows the latest-version toast and no dialog.
		withServer("app|1.0|BWJACMobileServer/download/r-1.0.apk|当前|false|2024-01-01 09:00:00|10", () -> {
			Robolectric.buildActivity(HomepageActivity.class).setup();
			MonitorServerRule.await(() -> "当前为最新版本！".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		});
	}

	@Test
	public void buttonsOpenLoginDemoAndAbout() {
		HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
		home.findViewById(R.id.hp_btn_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Demo mode is cleared first, so the later assertion shows that the demo button itself set
		// it.
		Declare.getInstance().setbDemo(false);
		home.findViewById(R.id.hp_btn_demo).performClick();
		Intent demo = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), demo.getComponent().getClassName());
		assertTrue(Declare.getInstance().isbDemo());
		home.findViewById(R.id.hp_img_mark).performClick();
		Intent about = shadowOf(home).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// The home screen opens About with modify "false", which hides About's OK button.
		assertEquals("false", about.getStringExtra("modify"));
	}
}
