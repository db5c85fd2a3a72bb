/*
 * Started and bound service that owns the GATT client for a band. onStartCommand reuses or opens
 * the client with BandGattCallback. After discovery, that callback fills this service's service
 * and characteristic lists and reads and writes its package-private fields. The three lookup
 * methods search those lists by fixed UUID, and the callback uses them to find the notify, warning
 * and write characteristics. The client is closed when the service is destroyed or when the
 * callback sees a disconnect.
 */
package com.valnobex.android.BleEventAdapter.service.gatt;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.welsavik.health.util.BleLog;
import com.valnobex.android.BleEventAdapter.BleLowLevelBus;
import com.valnobex.android.BleEventAdapter.BleServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙连接后的一些操作
 * 
 */
@SuppressLint("NewApi")
public class BandGattService extends Service {

	/**
	 * Read directly by BandBinder and BandGattCallback as their log tag.
	 */
	protected String TAG = "BandGattService";

	public final static UUID UUID_WRITE = UUID // 写特征 UUID
			.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	public final static UUID UUID_NOTIFY = UUID // charac.notify UUID
			.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
	public final static UUID UUID_WARN_WRITE_NOTIFY = UUID
			.fromString("0000fff5-0000-1000-8000-00805f9b34fb");

	/**
	 * Set in onStartCommand before any client is opened, so it is in place when the callback first
	 * posts.
	 */
	protected BleLowLevelBus mBleEventBus;
	protected BluetoothDevice mDevice;

	/**
	 * Filled by the callback just before each UID command is written.
	 */
	BluetoothGattCharacteristic mWriteChar; // 写
	private BluetoothGattCharacteristic mNotifyChar; // 通知
	/**
	 * Read directly by the callback to answer warning packets; null when the device has no such
	 * characteristic.
	 */
	BluetoothGattCharacteristic mWarnWirteNotifyChar;// 自带报警写，设备报警推送
	/**
	 * Shared with the callback, which closes and nulls it on disconnect; onStartCommand and
	 * onDestroy also close it.
	 */
	BluetoothGatt mBluetoothGatt;

	/**
	 * Created with the service, so the same callback instance serves every client this service
	 * opens.
	 */
	public BluetoothGattCallback mGattCallBack = new BandGattCallback(this);

	private final IBinder mBinder = new BandBinder(this);

	/**
	 * service服务集 characteristic列表集
	 */
	private List<BluetoothGattService> mGattServicesList = new ArrayList<BluetoothGattService>();
	/**
	 * Parallel to mGattServicesList: entry i holds the characteristics of service i.
	 */
	private List<List<BluetoothGattCharacteristic>> mGattCharacteristics = new ArrayList<List<BluetoothGattCharacteristic>>();
	/**
	 * Null until setmUid is called; the callback sends it in the UID command.
	 */
	private byte[] mUid;

	@SuppressLint("NewApi")
	public BluetoothGattCharacteristic getNotifyCharacteristics() {
		for (int i = 0; i < mGattCharacteristics.size(); i++) {
			List<BluetoothGattCharacteristic> charas = mGattCharacteristics
					.get(i);
			for (int j = 0; j < charas.size(); j++) {
				if (UUID_NOTIFY.equals(charas.get(j).getUuid()))
					return charas.get(j);
			}
		}
		return null;
	}

	@SuppressLint("NewApi")
	public BluetoothGattCharacteristic getWarnWirteNotifyCharacteristics() {
		for (int i = 0; i < mGattCharacteristics.size(); i++) {
			List<BluetoothGattCharacteristic> charas = mGattCharacteristics
					.get(i);

			for (int j = 0; j < charas.size(); j++) {
				if (UUID_WARN_WRITE_NOTIFY.equals(charas.get(j).getUuid()))
					return charas.get(j);
			}
		}
		return null;
	}

	@SuppressLint("NewApi")
	public BluetoothGattCharacteristic getWriteCharacteristics() {
		for (int i = 0; i < mGattCharacteristics.size(); i++) {
			List<BluetoothGattCharacteristic> charas = mGattCharacteristics
					.get(i);

			for (int j = 0; j < charas.size(); j++) {
				if (UUID_WRITE.equals(charas.get(j).getUuid()))
					return charas.get(j);
			}
		}
		return null;
	}

	public BluetoothGatt getmBluetoothGatt() {
		return mBluetoothGatt;
	}

	/**
	 * Returns the live list, so changes made by a caller alter what the lookups find.
	 */
	public List<List<BluetoothGattCharacteristic>> getmGattCharacteristics() {
		return mGattCharacteristics;
	}

	public List<BluetoothGattService> getmGattServicesList() {
		return mGattServicesList;
	}

	public BluetoothGattCharacteristic getmNotifyChar() {
		return mNotifyChar;
	}

	public byte[] getmUid() {
		return mUid;
	}

	public BluetoothGattCharacteristic getmWarnWirteNotifyChar() {
		return mWarnWirteNotifyChar;
	}

	@Override
	public IBinder onBind(Intent intent) {
		BleLog.info("acme-ble-jar", TAG + "onbind");
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		BleLog.info(TAG, "-->onCreate()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		BleLog.info(TAG, "-->onDestroy()");
		// Releases the client here if no disconnect callback has already done so.
		if (mBluetoothGatt != null) {
			BleLog.info(TAG, "-->onDestroy()");
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BleLog.info("acme-ble-jar", TAG + "-->onStartCommand()");
		// Bus and device are re-read on each start, but the device is used only when no held
		// client can reconnect.
		mBleEventBus = BleLowLevelBus.getInstance();
		mDevice = BleServiceController.getInstance().getDevice();

		/** 连接gatt */
		mBluetoothGatt = getmBluetoothGatt();
		// connect() is tried first on a held client; a new client is opened, with autoConnect
		// false, only when there is none or it cannot reconnect.
		if (mBluetoothGatt == null || !mBluetoothGatt.connect()) {
			Log.e(TAG,
					"getmBluetoothGatt is null   getmBluetoothGatt().connect() is false");
			if (mDevice == null)
				Log.e(TAG, "device is null");
			else {
				// A client whose reconnect failed is closed before a new one is opened.
				if (mBluetoothGatt != null)
					mBluetoothGatt.close();
				setmBluetoothGatt(mDevice.connectGatt(this, false, mGattCallBack));// 连接gatt服务器.
			}
		}
		// The system will not restart this service after killing it, so reconnecting needs a new
		// start command.
		return START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		BleLog.info("acme-ble-jar", TAG + "==>onUnbind()");
		super.onUnbind(intent);
		// Returning true makes the system call onRebind when a client binds again.
		return true;
	}

	/**
	 * Replaces the reference without closing any previous client.
	 */
	public void setmBluetoothGatt(BluetoothGatt mBluetoothGatt) {
		this.mBluetoothGatt = mBluetoothGatt;
	}

	@SuppressLint("NewApi")
	public void setmGattServicesList(List<BluetoothGattService> mGattServicesList) {

		// Each service's characteristic list is appended in service order, in place of those of an
		// earlier connection. The lookup getters read only this list, so it must be filled before
		// they are called.
		this.mGattServicesList = mGattServicesList;
		mGattCharacteristics.clear();
		for (int i = 0; i < mGattServicesList.size(); i++) {
			List<BluetoothGattCharacteristic> characteristics = mGattServicesList
					.get(i).getCharacteristics();
			mGattCharacteristics.add(characteristics);

		}
	}

	public void setmNotifyChar(BluetoothGattCharacteristic mNotifyChar) {
		this.mNotifyChar = mNotifyChar;
	}

	public void setmUid(byte[] uid) {
		mUid = uid;
	}

	public void setmWarnWirteNotifyChar(
			BluetoothGattCharacteristic mWarnWirteNotifyChar) {
		this.mWarnWirteNotifyChar = mWarnWirteNotifyChar;
	}
}
