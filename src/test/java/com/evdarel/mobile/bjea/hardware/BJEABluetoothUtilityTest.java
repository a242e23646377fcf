package com.evdarel.mobile.bjea.hardware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import com.evdarel.mobile.bjea.BJEAMonitorAppException;

import java.io.InputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BJEABluetoothUtilityTest {
	private static final String ADDRESS = "00:11:22:33:44:55";
	private final Application app = RuntimeEnvironment.getApplication();
	private final BJEABluetoothUtility utility = new BJEABluetoothUtility();
	private final List<String> calls = new ArrayList<>();
	private BluetoothDevice device;

	private final BJEABluetoothBroadcastReceiver receiver = new BJEABluetoothBroadcastReceiver() {
		protected void onRemoteBluetoothDeviceFound(Context c, RemoteBluetoothDeviceInfo info) {
			calls.add("found " + info.mBTDeviceName + " " + info.mBTDeviceAddress);
		}

		protected void onRemoteBluetoothDeviceScanStarted(Context c) {
			calls.add("started");
		}

		protected void onRemoteBluetoothDeviceScanFinished(Context c) {
			calls.add("finished");
		}

		protected void onBluetoothDeviceStateChanged(Context c, int newState, int oldState) {
			calls.add("state " + newState + " " + oldState);
		}
	};

	@Before
	public void setUp() {
		shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName("EV-5");
		shadowOf(adapter).setBondedDevices(Set.of(device));
	}

	@Test
	public void listsPairedDevicesAndWritesToSocket() throws Exception {
		assertEquals(List.of(new RemoteBluetoothDeviceInfo("EV-5", ADDRESS)), utility.getPairedRemoteBluetoothDevicesInfo());
		utility.createSocket(ADDRESS);
		InputStream sink = shadowOf(device.createRfcommSocketToServiceRecord(new UUID(1, 0))).getOutputStreamSink();
		assertArrayEquals(new byte[] {1, 2}, sink.readNBytes(2));
	}

	@Test
	public void failedWriteClosesTheSocket() throws Exception {
		utility.getPairedRemoteBluetoothDevicesInfo();
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(new UUID(1, 0));
		shadowOf(socket).setOutputStream(new PipedOutputStream()); // connected to nothing: the write fails
		assertThrows(BJEAMonitorAppException.class, () -> utility.createSocket(ADDRESS));
		assertFalse(socket.isConnected());
	}

	@Test
	public void receiverTurnsBroadcastsIntoCallbacks() {
		utility.registerBluetoothReceiver(app, receiver);
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON)
				.putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON));
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("started", "found EV-5 " + ADDRESS, "finished", "state 12 11"), calls);

		utility.unRegisterBluetoothReceiver(app, receiver);
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		ShadowLooper.idleMainLooper();
		assertEquals(4, calls.size());

		assertThrows(BJEAMonitorAppException.class, () -> receiver.onReceive(app, new Intent(BluetoothDevice.ACTION_FOUND)));
		assertThrows(BJEAMonitorAppException.class, () -> utility.registerBluetoothReceiver(null, receiver));
	}
}
