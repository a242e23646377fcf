/*
 * Bound service whose AIDL binder reports two integer codes; every client that binds gets the same
 * stub, and the stub reads the service's fields on each call.
 */
package com.evdarel.mobile.bjea.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.evdarel.mobile.bjea.aidl.IBJEARecvService;

public class BJEARemoteRecvService extends Service {
	public BJEARemoteRecvService() {
		// Set here to 3 and 1; nothing in this class changes them afterward.
		mServiceStatusCode = 3;
		mServiceErrorCode = 1;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.mServiceBinder;
	}

	private final IBJEARecvService.Stub mServiceBinder = new IBJEARecvService.Stub() {

		@Override
		public int getNetServiceStatusCode() throws RemoteException {
			return mServiceStatusCode;
		}

		@Override
		public int getNetServiceErrorCode() throws RemoteException {
			return mServiceErrorCode;
		}
	};

	private int mServiceStatusCode;
	private int mServiceErrorCode;

}
