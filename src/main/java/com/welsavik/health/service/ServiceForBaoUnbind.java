/*
 * Unbind service for the Bao device. On a DiscoveryServiceEvent of type 108 it sends a chunk
 * command built from the app's hex uid through mBaoGatt, then arms a timer of type 1030 with
 * CommonUtil.scanTimeout. Events 1010 and 1011 cancel that timer. what_Message_Need_Send never
 * returns null, so the base class also sends this command as soon as the link is up.
 */
package com.welsavik.health.service;

import com.squareup.otto.Subscribe;

import android.util.Log;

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
 * Bao 设备解绑服务
 */
public class ServiceForBaoUnbind extends ServiceForBaoCommunication
{
	private static final String TAG = "Service_Bao_Unbind";

	/**
	 * Replaced by a new Timer on each 108 event; 1010 and 1011 cancel whichever one is current.
	 */
	private Timer mTimer;

	@Override
	public void end()
	{
	}

	@Override
	protected byte[] what_Message_Need_Send()
	{
		Log.e(TAG, "发送解绑命令");
		return BleProtocol.buildChunkCommand(MessageUtil.fromHex(mApp.getUid()));
	}
	
	@Subscribe
	public void onCharacteristicChanged(CharacteristicChangedEvent event)
	{
		mWriteChar = this.getMbaoService().getWriteCharacteristics();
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
			byte[] sendMsg = what_Message_Need_Send();
			// mBaoGatt is the gatt the base class last stored, either from the Bao service on
			// connect or through setGatt.
			whenConnectedThenSendBaseMessage(mBaoGatt, sendMsg);
			mTimer = new Timer();
			// The timer is armed after the send, with type 1030 and the scan timeout.
			startTimeTaskByType(mTimer, 1030, CommonUtil.scanTimeout);
			break;
		// 1010 and 1011 are handled alike: the pending timer is cancelled and the service keeps
		// running.
		case 1010:
			if (mTimer != null) {
				mTimer.cancel();
			}
			break;
		case 1011:
			if (mTimer != null) {
				mTimer.cancel();
			}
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
	public void onCreate()
	{
		super.onCreate();
		// Registration lets the @Subscribe handlers receive low-level BLE and control events.
		BleLowLevelBus.getInstance().register(this);
		BleLog.info(TAG, "onCreate");
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		BleLowLevelBus.getInstance().unregister(this);
		BleLog.info(TAG, "onDestroy");
	}
}
