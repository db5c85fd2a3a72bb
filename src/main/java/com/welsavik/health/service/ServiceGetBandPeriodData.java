/*
 * Requests real-time UV or ECG data from the band, picking the command from the app status, and
 * retries the request or the stop command when their timers run out. A connect event (108) or a
 * resend (1002) builds the start command through sendRequestByteArray, which also starts a timer
 * of type 1024. onControl treats 1024 as a retry and 1025 as a cancel. Event 1001 sends the
 * matching stop command under its own timer. The retry counter mCount comes from the base class
 * and is shared by both retry paths. mTimer and mDataType carry state from one event to the next.
 */
package com.welsavik.health.service;

import com.valnobex.android.BleEventAdapter.BleLowLevelBus;

import com.squareup.otto.Subscribe;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleProtocol;
import com.welsavik.health.util.CommonUtil;

import java.util.Timer;

public class ServiceGetBandPeriodData extends ServiceForBandCommunication {

	private static final String TAG = "ServiceGetBandPeriodData";
	/**
	 * At most one timer is live at a time, because sartTimer cancels the old one before creating a
	 * new one.
	 */
	private Timer mTimer;
	/**
	 * Status read by the last sendRequestByteArray call; sendStopReal reuses it, so a stop sent
	 * before any request sees 0 and gets the UV stop command.
	 */
	private int mDataType;

	/** 最大尝试次数 */
	private int mMaxCount = 5;

	// 请求丢失数据命令
	private byte[] requestMissECGDataCommand(int index) {
		sartTimer(1027, CommonUtil.connectTimeout);
		return BleProtocol.buildLostEcgCommand(index);
	}

	/**
	 * Stopping first keeps an earlier timeout from still firing after a new one is started.
	 */
	private void sartTimer(int EventType, long overTime) {
		stopTimer();
		mTimer = new Timer();
		startTimeTaskByType(mTimer, EventType, overTime);
	}

	private byte[] sendRequestByteArray() {
		// The status is read fresh on every request. Any status other than 3 or 15 returns null,
		// but the 1024 timer has already been started by then.
		mDataType = ApplicationHealth.getInstance().getAppStatus();
		byte[] bytes = null;
		BleLog.info(TAG, mDataType + "xxxxxxxxxxxxx");

		// 开始计时
		sartTimer(1024, CommonUtil.connectTimeout);

		switch (mDataType) {
		case 3:
			BleLog.debug(TAG, "发送请求紫外线命令****");
			bytes = BleProtocol.buildUvStartCommand();
			break;
		case 15:
			BleLog.debug(TAG, "发送请求心电数据命令****");
			bytes = BleProtocol.buildEcgStartCommand();
			break;

		default:
			break;
		}

		return bytes;
	}

	private byte[] sendStopReal() {
		// 开始计时 并发送停止实时数据命令
		sartTimer(1001, CommonUtil.connectTimeout);
		// mDataType holds whatever the last sendRequestByteArray call read. Status 15 selects the
		// ECG stop command and every other status the UV stop command.
		return (mDataType == 15) ? BleProtocol.buildEcgStopCommand() : BleProtocol
				.buildUvStopCommand();
	}

	private void stopTimer() {
		if (mTimer != null) {
			BleLog.debug(TAG, "停止timer***********");
			// purge drops the cancelled tasks. Nulling the field lets later stopTimer calls skip
			// the cancel.
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}

	}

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
		byte[] bytes;

		switch (event.getType()) {
		case 108:
			bytes = sendRequestByteArray();
			whenConnectedThenSendBaseMessage(mBandGatt, bytes);
			BleLog.error(TAG, "蓝牙连接成功 开始发送请求" + mDataType + "实时数据命令");
			break;
		// Only the timer is cancelled; mCount keeps its value.
		case 1025:
			stopTimer();
			break;
		case 1001:
			mCount++;
			// mCount is raised before the check, so with mMaxCount 5 the stop command is sent
			// while mCount is 1 to 5. The sixth timeout resets it, posts ConnectionEvent(0) and
			// cancels the timer, but the service keeps running.
			if (mCount < (mMaxCount + 1)) {
				BleLog.debug(TAG, "第：" + mCount + " 次发送停止实时数据命令！");
				bytes = sendStopReal();
				whenConnectedThenSendBaseMessage(mBandGatt, bytes);
			} else {
				mCount = 0;
				BleLowLevelBus.getInstance().post(new com.valnobex.android.BleEventAdapter.events.ConnectionEvent(0));
				stopTimer();
			}
			break;
		case 1002:
			bytes = sendRequestByteArray();
			whenConnectedThenSendBaseMessage(mBandGatt, bytes);
			break;
		case 1024:
			mCount++;
			// Counts 1 to 4 resend the request, logged as attempts 2 to 5. The fifth timeout
			// resets the count, posts ConnectionEvent(0) and stops this service.
			if (mCount < mMaxCount) {
				BleLog.debug(TAG, "第：" + (mCount + 1) + " 次发送请求数据命令！");
				bytes = sendRequestByteArray();
				whenConnectedThenSendBaseMessage(mBandGatt, bytes);
			} else {
				mCount = 0;
				BleLowLevelBus.getInstance().post(new com.valnobex.android.BleEventAdapter.events.ConnectionEvent(0));
				CommonUtil.stopServiceOf(this, ServiceGetBandPeriodData.class);
				stopTimer();
			}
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
		stopTimer();
		BleLog.info(TAG, "onDestroy");
		// Unregistering and cancelling the timer come first, so no timeout reaches a destroyed
		// service.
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

	/**
	 * The base class takes its first payload from here, so this path also starts the 1024 timer.
	 */
	@Override
	protected byte[] what_Message_Need_Send() {
		return sendRequestByteArray();
	}
}
