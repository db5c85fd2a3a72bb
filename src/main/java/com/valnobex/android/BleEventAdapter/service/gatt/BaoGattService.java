/*
 * Started and bound service that owns a GATT client, opened with the GattCallback it creates and
 * handed to clients through a LocalBinder built on it. onStartCommand reuses the held client or
 * opens a new one for the device from BleServiceController, and onDestroy closes it. After
 * discovery, setmGattServicesList fills the characteristic lists. The three lookup methods search
 * those lists by fixed UUID, and registerNotifyChar enables notifications on a characteristic.
 * Every unbind posts code 2000 through DiscoveryServiceEvent.
 */
package com.valnobex.android.BleEventAdapter.service.gatt;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.welsavik.health.event.DiscoveryServiceEvent;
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
public class BaoGattService extends Service {

	protected String TAG = "BaoGattService";

	public final static UUID UUID_WRITE = UUID
			.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	public final static UUID UUID_NOTIFY = UUID
			.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
	public final static UUID UUID_WARN_WRITE_NOTIFY = UUID
			.fromString("0000fff5-0000-1000-8000-00805f9b34fb");

	/**
	 * Set in onStartCommand before any client is opened.
	 */
	protected BleLowLevelBus mBleEventBus;
	protected BluetoothDevice mDevice;
	protected boolean mConnected = false;

	BluetoothGattCharacteristic mWriteChar; // 写
	private BluetoothGattCharacteristic mNotifyChar;// 通知
	BluetoothGattCharacteristic mWarnWirteNotifyChar;
	/**
	 * Package-private, so classes in this package can read or clear it directly; onStartCommand
	 * and onDestroy close it.
	 */
	BluetoothGatt mBluetoothGatt;

	/**
	 * Created with the service and passed to every connectGatt call it makes.
	 */
	public BluetoothGattCallback mGattCallBack = new GattCallback(this);

	private final IBinder mBinder = new LocalBinder(this);

	/**
	 * service服务集 characteristic列表集
	 */
	private List<BluetoothGattService> mGattServicesList = new ArrayList<BluetoothGattService>();
	/**
	 * Parallel to mGattServicesList: entry i holds the characteristics of service i.
	 */
	private List<List<BluetoothGattCharacteristic>> mGattCharacteristics = new ArrayList<List<BluetoothGattCharacteristic>>();
	/**
	 * Null until setmUid is called.
	 */
	private byte[] mUid;

	public BaoGattService() {
	}

	/**
	 * Package-visible and final. Turns on local delivery, then starts a write of
	 * ENABLE_NOTIFICATION_VALUE to the characteristic's 2902 descriptor. All three calls run
	 * before the result is formed, so a failed first step still starts the write. The status
	 * argument is not used.
	 */
	final boolean registerNotifyChar(BluetoothGatt gatt,
			int status,
			BluetoothGattCharacteristic characteristic) {
		boolean notificationSet = gatt.setCharacteristicNotification(
				characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic
				.getDescriptor(UUID
						.fromString("00002902-0000-1000-8000-00805f9b34fb"));
		boolean valueSet = descriptor
				.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		boolean descriptorWritten = gatt
				.writeDescriptor(descriptor);
		// Example: if setCharacteristicNotification returns false but the write starts, this
		// returns false while the descriptor write still completes later in the registered
		// callback's onDescriptorWrite.
		return descriptorWritten && valueSet && notificationSet;
	}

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

	public List<List<BluetoothGattCharacteristic>> getmGattCharacteristics() {
		// Returns the live list, so changes made by a caller alter what the lookups find.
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
		BleLog.info("acme-ble-jar", TAG + "-->onCreate()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BleLog.info("acme-ble-jar", TAG + "-->onDestroy()");
		// Releases the client on destruction if it is still held.
		if (mBluetoothGatt != null) {
			BleLog.info("acme-ble-jar", TAG + "-->onDestroy()");
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BleLog.info("acme-ble-jar", TAG + "-->onStartCommand()");
		mBleEventBus = BleLowLevelBus.getInstance();
		// Bus and device are re-read on each start, but the device is used only when no held
		// client can reconnect.
		mDevice = BleServiceController.getInstance().getDevice();

		/** 连接gatt */
		mBluetoothGatt = getmBluetoothGatt();
		// connect() is tried first on a held client; a new client is opened, with autoConnect
		// false, only when there is none or it cannot reconnect.
		if ((this.mBluetoothGatt == null) || (!this.mBluetoothGatt.connect())) {
			Log.e(TAG,
					"getmBluetoothGatt is null   getmBluetoothGatt().connect() is false");
			if (mDevice == null) {
				Log.e(TAG, "device is null");
			} else {
				// A client whose reconnect failed is closed before a new one is opened.
				if (mBluetoothGatt != null)
					mBluetoothGatt.close();
				setmBluetoothGatt(mDevice.connectGatt(this, false,
						mGattCallBack));// 连接gatt服务器.
			}

		}
		// The system will not restart this service after killing it, so reconnecting needs a new
		// start command.
		return START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		super.onUnbind(intent);
		Log.d(TAG, "->onUnbind()");
		// Code 2000 is posted on every unbind, before returning true so that the system calls
		// onRebind when a client binds again.
		DiscoveryServiceEvent.post(2000);
		return true;
	}

	public void setmBluetoothGatt(BluetoothGatt mBluetoothGatt) {
		// Replaces the reference without closing any previous client.
		this.mBluetoothGatt = mBluetoothGatt;
	}

	@SuppressLint("NewApi")
	public void setmGattServicesList(List<BluetoothGattService> gattServicesList) {
		// Appends each service's characteristic list in service order, in place of those of an
		// earlier connection; the lookup getters search only this list.
		mGattServicesList = gattServicesList;
		// Clearing first means an empty service list leaves every lookup returning null.
		mGattCharacteristics.clear();
		for (int i = 0; i < gattServicesList.size(); i++) {
			List<BluetoothGattCharacteristic> characteristics = gattServicesList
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
