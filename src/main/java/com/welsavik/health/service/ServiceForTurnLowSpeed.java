/*
 * Sends the band a speed command built with argument 1 once event 108 arrives, then waits for its
 * outcome. The service listens on BleLowLevelBus between onCreate and onDestroy and passes
 * scanning, discovery and characteristic events to the base class. A success (127), failure (128)
 * or timeout (1006) cancels mTimer and stops the service. It cannot be bound, since onBind returns
 * null.
 */
package com.welsavik.health.service;

import com.valnobex.android.BleEventAdapter.BleLowLevelBus;

import com.squareup.otto.Subscribe;

import android.content.Intent;
import android.os.IBinder;

import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleProtocol;

import java.util.Timer;

/** 
* @Description: 修改手环蓝牙为低速模式
*/

public class ServiceForTurnLowSpeed extends ServiceForBandCommunication   {
	

	

	private String TAG = "ServiceForTurnLowSpeed";
	
	/**
	 * Started when the command is sent; each outcome cancels it so it does not outlive the run.
	 */
	private Timer  mTimer;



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
		BleLog.info(TAG, "onDestroy");
	}

	@Subscribe
	public void onControl(DiscoveryServiceEvent event) {
		BleLog.info(TAG, Thread.currentThread().getName() + "---->onControl-> "
				+ event.toString());
		byte[] code = null;
		switch (event.getType()) {
		case 108:
			// ServiceForTurnHighSpeed builds the same command with 0; what_Message_Need_Send below
			// uses this same argument 1.
			code = BleProtocol.buildSpeedCommand(1);
			mBandGatt = getMbandService().getmBluetoothGatt();
			whenConnectedThenSendBaseMessage(mBandGatt,code);
			BleLog.error(TAG, "发送更改低蓝牙速度命令");
			DiscoveryServiceEvent.post(109);
			mTimer = new Timer();
			startTimeTask(mTimer);
			break;
		case 1006:
			if(mTimer != null){
				mTimer.cancel();
			}
			BleLog.error(TAG, "发送更改蓝牙低速度命令超时");
			stopSelf();
			break;
		
		case 127:
			if(mTimer != null){
				mTimer.cancel();
			}
			BleLog.error(TAG, "修改低速成功");
			stopSelf();
			break ;
		case 128:
			if(mTimer != null){
				mTimer.cancel();
			}
			BleLog.error(TAG, "修改低速失败");
			stopSelf();
			break ;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}
	
	


	@Subscribe
	public void onDiscoveredDevice(com.valnobex.android.BleEventAdapter.events.DiscoveredDevicesEvent event) {
		disposeDiscoveredDeviceEvent(event);		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Subscribe
	public void onScanning(com.valnobex.android.BleEventAdapter.events.ScanningEvent event) {
		disposeScanningEvent(event);		
	}
	
	@Subscribe
	public void onServiceDiscovered(com.valnobex.android.BleEventAdapter.events.ServicesDiscoveredEvent event) {
		disposeServiceDiscovered(event);		
	}
	
	
/**
 * 
 * @Description: 最终写通道
 */
	@Subscribe
	public void onCharacteristicChanged(com.valnobex.android.BleEventAdapter.events.CharacteristicChangedEvent event) {
		 // The write characteristic is fetched again on each event and handed with it to the base
		 // class.
		 mWriteChar = getMbandService().getWriteCharacteristics();
		 whenScanThenConnectedDisposeBaseEvent(event,mWriteChar);
	}


	@Override
	protected byte[] what_Message_Need_Send() {
		return BleProtocol.buildSpeedCommand(1);
	}


}
