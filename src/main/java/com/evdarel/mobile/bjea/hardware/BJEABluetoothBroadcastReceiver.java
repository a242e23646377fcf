/*
 * Turns Android Bluetooth broadcasts into typed callbacks for subclasses. onReceive matches the
 * intent action against device found, discovery started, discovery finished and adapter state
 * changed, then calls the matching abstract hook with the receiving context. The found case first
 * packs the device name and address into a RemoteBluetoothDeviceInfo. A subclass hears these
 * actions only after it is registered with a filter that names them, such as the one
 * BJEABluetoothUtility.registerBluetoothReceiver builds.
 */
package com.evdarel.mobile.bjea.hardware;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdarel.mobile.bjea.BJEAMonitorAppException;

public abstract class BJEABluetoothBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent data) {
		String actionName = data.getAction();

		if (BluetoothDevice.ACTION_FOUND.equals(actionName)) {
			BluetoothDevice remoteDevice = (BluetoothDevice) data
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// A found broadcast without the device extra throws instead of reaching the hook.
			if (null == remoteDevice) {
				throw BJEAMonitorAppException
						.returnInvalidException("bluetooth device is null in intent");
			}
			RemoteBluetoothDeviceInfo deviceInfo = new RemoteBluetoothDeviceInfo(
					remoteDevice.getName(), remoteDevice.getAddress());
			this.onRemoteBluetoothDeviceFound(context, deviceInfo);
		} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED
				.equals(actionName)) {
			this.onRemoteBluetoothDeviceScanStarted(context);
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
				.equals(actionName)) {
			this.onRemoteBluetoothDeviceScanFinished(context);
		} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(actionName)) {
			// Both states fall back to BluetoothDevice.BOND_NONE when their extra is absent; any
			// other action falls through every branch and is ignored.
			this.onBluetoothDeviceStateChanged(
					context,
					data.getIntExtra(BluetoothAdapter.EXTRA_STATE,
							BluetoothDevice.BOND_NONE),

					data.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE,
							BluetoothDevice.BOND_NONE));
		}
	}

	protected abstract void onRemoteBluetoothDeviceFound(Context appContext,
			RemoteBluetoothDeviceInfo deviceInfo);

	protected abstract void onRemoteBluetoothDeviceScanStarted(
			Context appContext);

	protected abstract void onRemoteBluetoothDeviceScanFinished(
			Context appContext);

	protected abstract void onBluetoothDeviceStateChanged(Context appContext,
			int newState, int oldState);

}
