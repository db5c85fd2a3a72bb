/*
 * Turns the Android GATT callbacks for one BaoGattService connection into events on the service's
 * event bus, and drives the setup that follows a connection. On connect it starts service
 * discovery. Once services are found it looks up the notify and warning characteristics and
 * registers them through registerNotifyChar one at a time, chaining the second off the first
 * descriptor write. After a later successful descriptor write it sends a uid command on the write
 * characteristic. Packets whose command is "55" are broadcast as warnings and answered. The
 * callbacks read and change the service's fields directly, so its gatt handle, connection flag and
 * characteristics are shared state.
 */
package com.valnobex.android.BleEventAdapter.service.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.util.Log;

import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleProtocol;
import com.welsavik.health.util.BleUtils;
import com.valnobex.android.BleEventAdapter.events.CharacteristicChangedEvent;
import com.valnobex.android.BleEventAdapter.events.CharacteristicReadEvent;
import com.valnobex.android.BleEventAdapter.events.CharacteristicWriteEvent;
import com.valnobex.android.BleEventAdapter.events.ConnectionEvent;
import com.valnobex.android.BleEventAdapter.events.DescriptorReadEvent;
import com.valnobex.android.BleEventAdapter.events.DescriptorWriteEvent;
import com.valnobex.android.BleEventAdapter.events.RemoteRssiEvent;
import com.valnobex.android.BleEventAdapter.events.ReliableWriteEvent;
import com.valnobex.android.BleEventAdapter.events.ServicesDiscoveredEvent;

import java.util.List;

class GattCallback extends BluetoothGattCallback {

	/**
	 * The owning service, whose fields (gatt handle, connection flag, characteristics, event bus)
	 * every callback reads or changes directly.
	 */
	final BaoGattService service;

	GattCallback(BaoGattService service)
	{
		super();
		this.service=service;
	}


	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		super.onCharacteristicChanged(gatt, characteristic);
		byte[] data=characteristic.getValue();
		// The second comma-separated token of the formatted value is taken as the command. A packet
		// of one byte has none, and is not forwarded.
		String[] tokens=BleUtils.formatBytes(data).split(",");
		String CMD=tokens.length>1?tokens[1]:null;
		if(CMD!=null){
			// a "55" command is a warning: broadcast it and answer the device on the warning characteristic
			if(CMD.equalsIgnoreCase("55")){
				BleLog.error(service.TAG, "warning-------------------");
				// Without a warning characteristic the packet is dropped before the bus post
				// below, so subscribers never see it.
				if(service.mWarnWirteNotifyChar==null)return;
				Intent intent=new Intent("com.welsavik.brodcast.warning");
				intent.putExtra("com.welsavik.brodcast.warning", data);
				service.sendBroadcast(intent);
				// The ack is built from the received packet and written on the warning
				// characteristic.
				byte[] ack=BleProtocol.buildChunkCommand(data);
				service.mWarnWirteNotifyChar.setValue(ack);
				gatt.writeCharacteristic(service.mWarnWirteNotifyChar);
			}
			// Every packet with a command reaches the bus, warnings included; the event carries
			// the service's current gatt handle rather than the gatt argument.
			service.mBleEventBus.post(new CharacteristicChangedEvent(service.getmBluetoothGatt(),characteristic));
		}
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		super.onCharacteristicRead(gatt, characteristic, status);
		service.mBleEventBus.post(new CharacteristicReadEvent(service.getmBluetoothGatt(),characteristic,status));
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		super.onCharacteristicWrite(gatt, characteristic, status);
		service.mBleEventBus.post(new CharacteristicWriteEvent(service.getmBluetoothGatt(),characteristic,status));
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		super.onConnectionStateChange(gatt, status, newState);
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			BleLog.info(service.TAG,service.TAG+"-->mGattCallBack-->STATE_CONNECTED");
			// Discovery and the connected event happen only while the service holds a gatt handle;
			// if it is null, the connected state is ignored and mConnected is left unchanged.
			if(service.getmBluetoothGatt()!=null){
				service.getmBluetoothGatt().discoverServices();
				service.mConnected=true;
				service.mBleEventBus.post(new ConnectionEvent(newState));
			}
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			Log.i(service.TAG, "STATE_DISCONNECTED");
			service.mConnected = false;
			// The handle is closed and cleared before the event is posted, so subscribers see no
			// gatt on the service; a later connection needs a new handle.
			if (service.mBluetoothGatt!=null) {
				BleLog.info(service.TAG, "-->onDestroy()");
				service.mBluetoothGatt.close();
				service.mBluetoothGatt = null;
			}
			service.mBleEventBus.post(new ConnectionEvent(newState));
		}
	}


	@Override
	public void onDescriptorRead(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		super.onDescriptorRead(gatt, descriptor, status);
		service.mBleEventBus.post(new DescriptorReadEvent(service.getmBluetoothGatt(),descriptor,status));
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		super.onDescriptorWrite(gatt, descriptor, status);
		// The GATT stack runs one write at a time, so the warning characteristic is registered once
		// the notify one's write has completed. The last successful descriptor write is followed by
		// the uid command, built from a fresh sequence number and the service's uid.
		if(status==BluetoothGatt.GATT_SUCCESS&&descriptor.getCharacteristic()==service.getmNotifyChar()
				&&service.getmWarnWirteNotifyChar()!=null
				&&service.registerNotifyChar(gatt, status, service.getmWarnWirteNotifyChar())){
			BleLog.info(service.TAG,"WarnWirteNotify register ok");
			service.mBleEventBus.post(new ServicesDiscoveredEvent(service.getmBluetoothGatt(),status));
		}
		else if(status==BluetoothGatt.GATT_SUCCESS){
			BleLog.info(service.TAG,"onDescriptorWrite--------");
			service.mWriteChar= service.getWriteCharacteristics();
			if(service.mWriteChar!=null){
				byte[] mCmd=BleProtocol.buildUidCommand((byte)BleUtils.getSequence(), service.getmUid());
				service.mWriteChar.setValue(mCmd);
				gatt.writeCharacteristic(service.mWriteChar);
				DiscoveryServiceEvent.post(107);
			}
			else
			{
				BleLog.info(service.TAG,"mWriteCharacteristic!=null");
			}
		}
		// Posted for every descriptor write, after any discovered event or uid write above.
		service.mBleEventBus.post(new DescriptorWriteEvent(service.getmBluetoothGatt(),descriptor,status));
	}

	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		super.onReadRemoteRssi(gatt, rssi, status);
		service.mBleEventBus.post(new RemoteRssiEvent(service.getmBluetoothGatt(),rssi,status));
	}

	@Override
	public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
		super.onReliableWriteCompleted(gatt, status);
		service.mBleEventBus.post(new ReliableWriteEvent(service.getmBluetoothGatt(),status));
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		super.onServicesDiscovered(gatt, status);
		// Only GATT_SUCCESS is handled; any other status stores nothing and posts no discovered
		// event.
		switch (status) {
		case BluetoothGatt.GATT_SUCCESS:
			List<BluetoothGattService> bluetoothGattServivces = gatt.getServices();
			// The services and both characteristics are stored on the service before registering,
			// because onDescriptorWrite reads them back from there.
			service.setmGattServicesList(bluetoothGattServivces);
			service.setmNotifyChar(service.getNotifyCharacteristics());
			service.setmWarnWirteNotifyChar(service.getWarnWirteNotifyCharacteristics());
			// A discovered event is posted once per characteristic that registers. That can be
			// twice, or never if neither registers. With a notify characteristic, the warning one
			// is registered when its write completes (onDescriptorWrite).
			if (service.getmNotifyChar() != null) {
				if(service.registerNotifyChar(gatt, status, service.getmNotifyChar())){
					BleLog.info(service.TAG,"Notify register ok");
					service.mBleEventBus.post(new ServicesDiscoveredEvent(service.getmBluetoothGatt(),status));
				}
			}
			else if(service.getmWarnWirteNotifyChar() != null){
				if(service.registerNotifyChar(gatt, status, service.getmWarnWirteNotifyChar())){
					BleLog.info(service.TAG,"WarnWirteNotify register ok");
					service.mBleEventBus.post(new ServicesDiscoveredEvent(service.getmBluetoothGatt(),status));
				}
			}
			break;
		}
	}
}
