package com.evdarel.mobile.bjea.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evdarel.mobile.bjea.aidl.IBJEARecvService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BJEARemoteRecvServiceTest {
	private IBJEARecvService bound;

	@Test
	public void boundClientReadsCodes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, BJEARemoteRecvService.class);
		IBinder binder = Robolectric.buildService(BJEARemoteRecvService.class, intent).create().get().onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
		app.bindService(intent, new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				bound = IBJEARecvService.Stub.asInterface(service);
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		ShadowLooper.idleMainLooper();
		assertEquals(3, bound.getNetServiceStatusCode());
		assertEquals(1, bound.getNetServiceErrorCode());
	}
}
