/*
 * Base class for services that talk to the Bao device. On create it binds BaoGattService, and on
 * destroy it unbinds with the same connection object. checkIfConnected finds the Bao entry in the
 * app's device list, and getMac reads from that entry. Once the link is up,
 * when_BLE_IS_Connected_Next takes the gatt from the Bao service and sends the subclass's payload.
 * If the service or the gatt is missing, it calls end() instead.
 */
package com.welsavik.health.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.content.ServiceConnection;

import com.welsavik.health.util.BleDevice;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleUtils;
import com.valnobex.android.BleEventAdapter.service.gatt.BaoGattService;

/**
 * Bao 设备通讯基类
 */
public abstract class ServiceForBaoCommunication extends ServiceForBLECommunication
{
	protected BluetoothGatt mBaoGatt;

	private static final String TAG = "ServiceForBaoCommunication";

	// 当前 Bao 设备信息
	protected BleDevice mBaoBean;

	/**
	 * The same connection object is used for both bindService in onCreate and unbindService in
	 * onDestroy.
	 */
	public ServiceConnection mBaoConnection = new BaoServiceConnection(ServiceForBaoCommunication.this);

	/**
	 * Filled lazily by getMbaoService from mApp; stays null until that method succeeds.
	 */
	BaoGattService mbaoGattService;

	@Override
	public BluetoothDevice checkIfConnected()
	{
		// Picks the typeBao device from the app's entry list. mBaoBean may be null, and getMac
		// then returns null.
		mBaoBean = BleUtils.findDeviceByType(BleUtils.typeBao, mApp.buildEntryList());
		if (mBaoBean != null) {
			BleLog.info(TAG, "checkIfConnected:" + mBaoBean.getMac());
		}
		return ifConnectedBand(mBaoBean);
	}

	@Override
	public int getDeviceType()
	{
		return BleUtils.typeBao;
	}

	@Override
	public String getMac()
	{
		return mBaoBean != null ? mBaoBean.getMac() : null;
	}

	public BaoGattService getMbaoService()
	{
		// If mApp also has no service yet, null is returned and the next call tries again.
		if (mbaoGattService == null) {
			BleLog.info(TAG, "mbaoGattService is null");
			mbaoGattService = mApp.getBaoService();
		}
		return mbaoGattService;
	}

	@Override
	public BluetoothGattCharacteristic getWriteChar()
	{
		// Reads the field directly rather than through getMbaoService, so it returns null until
		// getMbaoService has cached a service.
		return mbaoGattService != null ? mbaoGattService.getWriteCharacteristics() : null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		BleLog.info(TAG, "onCreate");
		// BIND_AUTO_CREATE starts BaoGattService if it is not already running.
		bindService(new Intent(this, BaoGattService.class), mBaoConnection, Service.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unbindService(mBaoConnection);
		BleLog.info(TAG, "onDestroy");
	}

	@Override
	public void setGatt(BluetoothGatt gatt)
	{
		mBaoGatt = gatt;
	}

	/**
	 * Subclasses build the payload here; returning null sends nothing when the link comes up.
	 */
	protected abstract byte[] what_Message_Need_Send();

	@Override
	public void when_BLE_IS_Connected_Next()
	{
		if (getMbaoService() != null) {
			// The first getMbaoService call above has already cached the service, so this call
			// reuses it.
			mBaoGatt = getMbaoService().getmBluetoothGatt();
			if (mBaoGatt != null) {
				BleLog.info(TAG,"mGatt !=null");
				byte[] sendMsg = what_Message_Need_Send();
				if (sendMsg != null) {
					whenConnectedThenSendBaseMessage(mBaoGatt, sendMsg);
				}
				// 否则什么都不做  等待连接上 或者扫描到
			} else {
				BleLog.error(TAG, "bao gatt is null");
				// The result of end() depends on the subclass override.
				end();
			}
		} else {
			BleLog.error(TAG, "getMbaoService() is null");
			end();
		}
	}
}
