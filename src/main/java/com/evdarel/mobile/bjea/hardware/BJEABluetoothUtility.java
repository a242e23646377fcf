/*
 * Wraps the default Bluetooth adapter for four jobs: listing bonded devices, registering and
 * unregistering a BJEABluetoothBroadcastReceiver for discovery and adapter-state broadcasts, and
 * connecting over RFCOMM to send a fixed two-byte message. Only
 * getPairedRemoteBluetoothDevicesInfo sets mBluetoothAdapter, so createSocket needs that method to
 * have run first and found an adapter.
 */
package com.evdarel.mobile.bjea.hardware;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.IntentFilter;

import com.evdarel.mobile.bjea.BJEAMonitorAppException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BJEABluetoothUtility {
	/**
	 * Returns null when the device has no Bluetooth adapter, and an empty list when it has one but
	 * nothing is bonded.
	 */
	public List<RemoteBluetoothDeviceInfo> getPairedRemoteBluetoothDevicesInfo() {
		List<RemoteBluetoothDeviceInfo> pairedBluetoothDevicesInfo = new LinkedList<RemoteBluetoothDeviceInfo>();
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (null == mBluetoothAdapter) {
			pairedBluetoothDevicesInfo = null;
		}else{
			if(!mBluetoothAdapter.isEnabled()){
				mBluetoothAdapter.enable();
			}
			// The bonded set is read straight after the enable request, without waiting for the
			// adapter's state change.
			Set<BluetoothDevice> pairedBluetoothDevices = mBluetoothAdapter.getBondedDevices();
			for(BluetoothDevice device : pairedBluetoothDevices){
				pairedBluetoothDevicesInfo.add(new RemoteBluetoothDeviceInfo(device.getName(),device.getAddress()));
			}
		}
		return pairedBluetoothDevicesInfo;
	}

	public void registerBluetoothReceiver(Context appContext,
			BJEABluetoothBroadcastReceiver btReceiver)
			throws BJEAMonitorAppException {
		if (null == appContext) {
			throw BJEAMonitorAppException.argumentException("appContext is NULL");
		}
		if (null == btReceiver) {
			throw BJEAMonitorAppException.argumentException("btReceiver is NULL");
		}
		// The four actions match the four branches of BJEABluetoothBroadcastReceiver.onReceive.
		IntentFilter inf = new IntentFilter();
		inf.addAction(BluetoothDevice.ACTION_FOUND);
		inf.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		inf.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		inf.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

		appContext.registerReceiver(btReceiver, inf);
	}

	public void unRegisterBluetoothReceiver(Context context,
			BJEABluetoothBroadcastReceiver btReceiver) {
		// Pass the same instance that was given to registerBluetoothReceiver; Android throws
		// IllegalArgumentException for a receiver it does not hold.
		context.unregisterReceiver(btReceiver);
	}
	
	public void createSocket(String remoteAddress){
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(remoteAddress);
		// The socket, and with it its stream, is closed however the write ends.
		try (BluetoothSocket bs = device.createRfcommSocketToServiceRecord(new UUID(1, 0))) {
			bs.connect();
			OutputStream ops=bs.getOutputStream();
			byte[] buffer=new byte[2];
			buffer[0]=1;
			buffer[1]=2;
			ops.write(buffer);
			ops.close();
			bs.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed connect or write is logged, then rethrown as a BJEAMonitorAppException
			// wrapping the IOException.
			throw BJEAMonitorAppException.unknownException(e);
		}
	}
	/**
	 * Null until getPairedRemoteBluetoothDevicesInfo runs, and still null after it on a device
	 * without Bluetooth.
	 */
	private BluetoothAdapter mBluetoothAdapter;
}
