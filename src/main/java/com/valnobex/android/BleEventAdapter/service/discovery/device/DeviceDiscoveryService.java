/*
 * Runs one timed LE scan per start command while idle: onStartCommand begins it, mScanCallback and
 * mStopTask are built with this service and reach its package-private fields, and stopScanning
 * ends the scan and posts the collected device set. mScanning is shared with those helpers and
 * prevents a second scan from starting over a running one.
 */
package com.valnobex.android.BleEventAdapter.service.discovery.device;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.valnobex.android.BleEventAdapter.BleLowLevelBus;
import com.valnobex.android.BleEventAdapter.events.ScanningEvent;
import com.welsavik.health.util.BleLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Scans for LE devices while started: each advertisement goes on the bus as a
 * DiscoveredDevicesEvent, and the scan ends after SCAN_PERIOD (or when the service stops) with a
 * ScanningEvent of state 3.
 */
public class DeviceDiscoveryService extends Service {
	static final long SCAN_PERIOD = 10000;
	final String TAG = "DeviceDiscoveryService";
	/**
	 * Cleared when each scan starts and handed to the ScanningEvent when the scan stops.
	 */
	final Set<BluetoothDevice> mBluetoothDevices = new HashSet<BluetoothDevice>();
	BleLowLevelBus mBleEventBus = BleLowLevelBus.getInstance();
	boolean mScanning;
	private final Handler mHandler = new Handler();
	private final ScanStopTask mStopTask = new ScanStopTask(this);
	private final DeviceScanCallback mScanCallback = new DeviceScanCallback(this);
	private BluetoothAdapter mAdapter;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The adapter is fetched again on every start command, and a null adapter skips scanning
		// without error.
		mAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
		if (!mScanning && mAdapter != null) {
			BleLog.info(TAG, TAG + "-->startLeScan");
			mBluetoothDevices.clear();
			// If startLeScan returns false, mScanning stays false but the stop task is still
			// posted, so stopScanning still runs after the period and posts state 3.
			mScanning = mAdapter.startLeScan(mScanCallback);
			// SCAN_PERIOD is 10000 ms, so a scan lasts at most 10 seconds.
			mHandler.postDelayed(mStopTask, SCAN_PERIOD);
		}
		// START_NOT_STICKY means the system does not recreate the service after its process is
		// killed.
		return START_NOT_STICKY;
	}

	void stopScanning() {
		mScanning = false;
		// Removing the pending stop task lets onDestroy end a scan early without a second stop
		// firing later.
		mHandler.removeCallbacks(mStopTask);
		mAdapter.stopLeScan(mScanCallback);
		BleLog.info(TAG, TAG + "-->stopLeScan");
		mBleEventBus.post(new ScanningEvent(3, mBluetoothDevices));
	}

	@Override
	public void onDestroy() {
		// Only an active scan is stopped, so destroying an idle service posts no ScanningEvent.
		if (mScanning) {
			stopScanning();
		}
		super.onDestroy();
	}
}
