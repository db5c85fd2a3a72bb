/*
 * Sends the band its update command both through what_Message_Need_Send, which the base class
 * calls, and again on connect event 108. Scan, discovery and characteristic events go to the base
 * class handlers. Nothing here stops the service; it ends only when it is stopped from outside.
 */
package com.welsavik.health.service;

import com.valnobex.android.BleEventAdapter.BleLowLevelBus;

import com.squareup.otto.Subscribe;

import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleProtocol;

/**
 * Once connected (event 108), sends the update command. There is no timer or retry, and the 1007
 * reply is only logged.
 */
public class ServiceUpdateBandBLE extends ServiceForBandCommunication {

	private static final String TAG = "ServiceUpdateBandBLE";

	@Subscribe
	public void onCharacteristicChanged(com.valnobex.android.BleEventAdapter.events.CharacteristicChangedEvent event) {
		// The write characteristic is fetched again on every change event before the base class
		// handles it.
		mWriteChar = getMbandService().getWriteCharacteristics();
		whenScanThenConnectedDisposeBaseEvent(event, mWriteChar);
	}

	@Subscribe
	public void onControl(DiscoveryServiceEvent event) {
		BleLog.info(TAG, "onControl-> " + event.toString());

		switch (event.getType()) {
		case 108:
			// A fresh command is built on each 108 event, so each reconnect sends it again.
			byte[] bytes = BleProtocol.buildUpdateCommand();
			whenConnectedThenSendBaseMessage(mBandGatt, bytes);
			BleLog.error(TAG, "发送 更新命令");
			break;
		case 1007:
			// The reply only logs; nothing is cancelled or stopped.
			BleLog.error(TAG, "返回  更新命令 成功");

			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		BleLowLevelBus.getInstance().register(this);
		BleLog.info(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering ends delivery of bus events to this instance.
		BleLowLevelBus.getInstance().unregister(this);
		BleLog.info(TAG, "onDestroy");
	}

	@Subscribe
	public void onDiscoveredDevice(com.valnobex.android.BleEventAdapter.events.DiscoveredDevicesEvent discoveredDeviceEvent) {
		disposeDiscoveredDeviceEvent(discoveredDeviceEvent);
	}

	@Subscribe
	public void onScanning(com.valnobex.android.BleEventAdapter.events.ScanningEvent scanningEvent) {
		disposeScanningEvent(scanningEvent);
	}

	@Subscribe
	public void onServiceDiscovered(com.valnobex.android.BleEventAdapter.events.ServicesDiscoveredEvent servicesDiscoveredEvent) {
		disposeServiceDiscovered(servicesDiscoveredEvent);
	}

	@Override
	protected byte[] what_Message_Need_Send() {
		return BleProtocol.buildUpdateCommand();
	}
}
