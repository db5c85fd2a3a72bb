/*
 * Binds the shared BLE logic to the band entry: checkIfConnected looks the band up in the
 * application entry list, and getMac depends on that lookup having run. Because super.onCreate
 * runs first, the connection check and when_BLE_IS_Connected_Next happen before BandGattService is
 * bound. Sending asks the subclass for a message and writes it over the band service's gatt,
 * calling end when the service or gatt is missing.
 */
package com.welsavik.health.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.content.ServiceConnection;

import com.welsavik.health.util.BleDevice;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleUtils;
import com.valnobex.android.BleEventAdapter.service.gatt.BandGattService;

/**
 * Band-specific side: the device is the first entry of type typeBand, and the write characteristic
 * comes from the bound BandGattService.
 */
public abstract class ServiceForBandCommunication extends ServiceForBLECommunication {
	private static final String TAG = "ServiceForBandCommunication";
	protected BleDevice mBand;
	protected BluetoothGatt mBandGatt;
	/**
	 * getWriteChar reads this field directly, so it gives null until the field has been filled,
	 * for example by getMbandService.
	 */
	BandGattService mbandService;
	// 绑定BAND服务
	public ServiceConnection mBandConn = new BandServiceConnection(ServiceForBandCommunication.this);

	@Override
	public BluetoothDevice checkIfConnected() {
		mBand = BleUtils.findDeviceByType(BleUtils.typeBand, mApp.buildEntryList());
		return ifConnectedBand(mBand);
	}

	@Override
	public void end() {

	}

	@Override
	public int getDeviceType() {
		return BleUtils.typeBand;
	}

	@Override
	public String getMac() {
		return mBand != null ? mBand.getMac() : null;
	}

	public BandGattService getMbandService() {
		if (mbandService == null) {
			mbandService = mApp.getBandService();
		}
		return mbandService;
	}

	@Override
	public BluetoothGattCharacteristic getWriteChar() {
		return mbandService != null ? mbandService.getWriteCharacteristics() : null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		BleLog.info(TAG, "onCreate");
		Intent gattServiceIntent = new Intent(this, BandGattService.class);
		// Bound after the base onCreate has already checked the connection.
		bindService(gattServiceIntent, mBandConn, BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the binding made in onCreate.
		unbindService(mBandConn);
		BleLog.info(TAG, "onDestroy");

	}

	@Override
	public void setGatt(BluetoothGatt g) {
		mBandGatt = g;
	}

	// 获取发送的消息
	protected abstract byte[] what_Message_Need_Send();

	@Override
	public void when_BLE_IS_Connected_Next() {
		if (getMbandService() != null) {
			BleLog.info(TAG, "mbandService");
			mBandGatt = getMbandService().getmBluetoothGatt();
			if (mBandGatt != null) {
				BleLog.info(TAG, "mGatt !=null");
				byte[] msg = what_Message_Need_Send();
				if (msg != null) {
					whenConnectedThenSendBaseMessage(mBandGatt, msg);
				}
			} else {
				BleLog.error(TAG, "mBandGatt is null");
				end();
				return;
			}
		} else {
			BleLog.error(TAG, "getMbandService() is null");
			end();
			return;
		}
	}

}
