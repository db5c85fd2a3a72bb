/*
 * Sends an unbind command to the band: a chunk command built from the app's uid, read as hex. Each
 * send first cancels the previous timer and arms a new one of type 108. A DiscoveryServiceEvent of
 * type 108 sends the command again through the band's gatt. After the fifth such event the service
 * posts 1011, asks to stop itself and cancels its timer. Event 1025 only cancels the timer. The
 * service listens on BleLowLevelBus from onCreate until onDestroy.
 */
package com.welsavik.health.service;

import com.squareup.otto.Subscribe;

import android.bluetooth.BluetoothGatt;

import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleProtocol;
import com.welsavik.health.util.CommonUtil;
import com.valnobex.android.BleEventAdapter.BleLowLevelBus;
import com.valnobex.android.BleEventAdapter.events.CharacteristicChangedEvent;
import com.valnobex.android.BleEventAdapter.events.DiscoveredDevicesEvent;
import com.valnobex.android.BleEventAdapter.events.ScanningEvent;
import com.valnobex.android.BleEventAdapter.events.ServicesDiscoveredEvent;

import valbeno.message.MessageUtil;

import java.util.Timer;

/**
 * 手环解绑服务
 */
public class ServiceForBandUnbind extends ServiceForBandCommunication
{
	private static final String TAG = "Service_Band_Unbind";
	// 记录尝试发送解绑命令的次数
	private int mCount = 0;
	
	/**
	 * Refreshed from the band service on every send, so a resend in onControl goes through the
	 * gatt most recently read; null until the first send.
	 */
	private BluetoothGatt mBandGatt;
	
	/**
	 * Holds the timeout of the latest send only; stopTimer cancels it and sets it back to null.
	 */
	private Timer mTimer;

	@Override
	protected byte[] what_Message_Need_Send()
	{
		BleLog.error(TAG, "发送解绑命令");
		// The timer of an earlier call is stopped first, so one timeout is pending at a time.
		stopTimer();
		mTimer = new Timer();
		// The timeout uses type 108 and CommonUtil.connectTimeout; what happens on expiry is up to
		// startTimeTaskByType.
		startTimeTaskByType(mTimer, 108, CommonUtil.connectTimeout);
		mBandGatt = this.getMbandService().getmBluetoothGatt();
		return BleProtocol.buildChunkCommand(MessageUtil.fromHex(mApp.getUid()));
	}

	@Subscribe
	public void onCharacteristicChanged(CharacteristicChangedEvent event)
	{
		mWriteChar = this.getMbandService().getWriteCharacteristics();
		whenScanThenConnectedDisposeBaseEvent(event, mWriteChar);
	}

	@Subscribe
	public void onControl(DiscoveryServiceEvent event)
	{
		BleLog.info(TAG, "onControl-> " + event.toString());
		switch (event.getType()) {
		// 请求ＵＵＩＤ的命令
		case 108:
			// 返回uuid 发送解绑命令
			mCount++;
			// mCount is raised before the check, so events 1 to 4 each resend, and the 5th resets
			// the counter and gives up.
			if (mCount < 5) {
				byte[] sendMsg = what_Message_Need_Send();
				// Must follow what_Message_Need_Send, which has just refreshed mBandGatt and armed
				// the next timeout.
				whenConnectedThenSendBaseMessage(mBandGatt, sendMsg);
			} else {
				mCount = 0;
				DiscoveryServiceEvent.post(1011);
				CommonUtil.stopServiceOf(ServiceForBandUnbind.this, ServiceForBandUnbind.class);
				stopTimer();
			}
			break;
		case 1025:
			stopTimer();
			break;
		}
	}

	@Subscribe
	public void onDiscoveredDevice(DiscoveredDevicesEvent event)
	{
		disposeDiscoveredDeviceEvent(event);
	}

	@Subscribe
	public void onScanning(ScanningEvent event)
	{
		disposeScanningEvent(event);
	}

	@Subscribe
	public void onServiceDiscovered(ServicesDiscoveredEvent event)
	{
		disposeServiceDiscovered(event);
	}

	@Override
	public void when_BLE_IS_Connected_Next()
	{
		super.when_BLE_IS_Connected_Next();
		// The returned bytes are dropped here, but the call still arms a fresh 108 timer and
		// refreshes mBandGatt.
		what_Message_Need_Send();
	}

	// 注册自己 到事件总线中
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Without registering, none of the @Subscribe handlers receive bus events.
		BleLowLevelBus.getInstance().register(this);
		BleLog.info(TAG, "onCreate");
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		BleLowLevelBus.getInstance().unregister(this);
		stopTimer();
		BleLog.info(TAG, "onDestroy");
	}

	private void stopTimer()
	{
		if (mTimer != null) {
			BleLog.debug(TAG, "停止timer***********");
			mTimer.cancel();
			mTimer.purge();
			// Nulling is needed because a cancelled java.util.Timer cannot schedule again; the
			// next send creates a new one.
			mTimer = null;
		}
	}
}
