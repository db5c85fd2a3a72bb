package com.welsavik.health.service;

import com.valnobex.android.BleEventAdapter.BleLowLevelBus;

import com.squareup.otto.Subscribe;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleProtocol;

import java.util.Timer;

/**
 * Sends one command chosen by app status. Its reply (1000, 1031, 1032 or 1033) cancels the timer
 * started after the send.
 */
public class ServiceGetBaoPeriodData extends ServiceForBaoCommunication {

	private static final String TAG = "ServiceGetBaoPeriodData";

	private Timer mTimer;

	@Override
	public void end() {
	}

	private byte[] sendRequestByteArray() {
		byte[] bytes = null;
		// Statuses 1 and 6 to 10 pass their own value as the sensor byte, 5 sends the power
		// command, and 18 and 19 send the measure start and stop commands. Any other status
		// yields null.
		switch (ApplicationHealth.getInstance().getAppStatus()) {
		case 1:
			bytes = BleProtocol.buildSensorCommand((byte) 1);
			break;
		case 5:
			bytes = BleProtocol.buildPowerCommand();
			break;
		case 6:
			bytes = BleProtocol.buildSensorCommand((byte) 6);
			break;
		case 7:
			bytes = BleProtocol.buildSensorCommand((byte) 7);
			break;
		case 8:
			bytes = BleProtocol.buildSensorCommand((byte) 8);
			break;
		case 9:
			bytes = BleProtocol.buildSensorCommand((byte) 9);
			break;
		case 10:
			bytes = BleProtocol.buildSensorCommand((byte) 10);
			break;

		case 18:
			bytes = BleProtocol.buildMeasureStartCommand();
			break;
		case 19:
			bytes = BleProtocol.buildMeasureStopCommand();
			break;
		default:
			break;
		}
		return bytes;
	}

	@Subscribe
	public void onCharacteristicChanged(com.valnobex.android.BleEventAdapter.events.CharacteristicChangedEvent event) {
		mWriteChar = getMbaoService().getWriteCharacteristics();
		whenScanThenConnectedDisposeBaseEvent(event, mWriteChar);
	}

	private void sendCommandToDevice() {
		byte[] message = sendRequestByteArray();
		if (message != null) {
			whenConnectedThenSendBaseMessage(mBaoGatt, message);

			// 此处需要根据接收结果来停止 不能无限计时
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			startTimeTask(mTimer);
		} else {
			BleLog.error(TAG, "蓝牙连接成功 开始发送请求实时数据命令 message is null");
			// No command means nothing to send, so the service stops itself, and onDestroy posts
			// 4000.
			this.stopSelf();
		}
	}

	@Subscribe
	public void onControl(DiscoveryServiceEvent event) {
		BleLog.info(TAG, "onControl-> " + event.toString());
		switch (event.getType()) {
		case 108:
			sendCommandToDevice();
			break;
		case 1031: // each reply (start, battery, reading, stop) ends its command's timeout
		case 1032:
		case 1033:
		case 1000:
			// A reply can arrive when no timer is running or arrive twice, hence the null check.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			break;
		case 1002:
			sendCommandToDevice();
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
		BleLowLevelBus.getInstance().unregister(this);
		if (mTimer != null) {
			mTimer.cancel();
		}
		BleLog.info(TAG, "onDestroy");
		DiscoveryServiceEvent.post(4000);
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
		return sendRequestByteArray();
	}
}
