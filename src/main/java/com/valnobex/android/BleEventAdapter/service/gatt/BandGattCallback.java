/*
 * Relays the band's GATT callbacks as events on the owning service's low-level bus, passing the
 * service's current client rather than the callback's gatt argument. After a connect it starts
 * service discovery. Once discovery succeeds it looks up the notify and warning characteristics
 * through the service and enables notifications on them, one descriptor write at a time. The last
 * completed descriptor write then sends the UID command on the write characteristic. Packets whose
 * second field is 55 are also broadcast and answered on the warning characteristic, and a
 * disconnect closes and clears the service's client.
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
import com.valnobex.android.BleEventAdapter.events.ConnectionChangeEvent;
import com.valnobex.android.BleEventAdapter.events.ConnectionEvent;
import com.valnobex.android.BleEventAdapter.events.DescriptorReadEvent;
import com.valnobex.android.BleEventAdapter.events.DescriptorWriteEvent;
import com.valnobex.android.BleEventAdapter.events.RemoteRssiEvent;
import com.valnobex.android.BleEventAdapter.events.ReliableWriteEvent;
import com.valnobex.android.BleEventAdapter.events.ServicesDiscoveredEvent;

import java.util.List;
import java.util.UUID;

class BandGattCallback extends BluetoothGattCallback {

	/**
	 * Service whose fields this callback reads and writes directly; the callback keeps no state of
	 * its own.
	 */
	final BandGattService service;

	BandGattCallback(BandGattService service) {
		this.service = service;
	}

	/**
	 * Turns on local delivery for the characteristic, then starts a write of
	 * ENABLE_NOTIFICATION_VALUE to its 2902 descriptor. All three calls run before the result is
	 * formed, so a false from the first still starts the write. A true result means only that the
	 * write was started; its outcome arrives later in onDescriptorWrite. The status argument is
	 * not used.
	 */
	private boolean registerNotifyChar(BluetoothGatt gatt,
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
		return descriptorWritten && valueSet && notificationSet;
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		super.onCharacteristicChanged(gatt,
				characteristic);
		byte[] value = characteristic.getValue();
		// Reads the second comma-separated field of the formatted bytes. A packet of one byte has
		// none, and is not forwarded.
		String[] fields = BleUtils.formatBytes(value).split(",");
		String command = fields.length > 1 ? fields[1] : null;
		if (null != command) {
			if (command.equalsIgnoreCase("55")) {
				BleLog.error(service.TAG, "warning-------------------");
				// Without a warning characteristic there is nowhere to send the reply, so the
				// packet is dropped entirely, with no broadcast and no CharacteristicChangedEvent.
				if (service.mWarnWirteNotifyChar == null)
					return;
				// The raw packet travels in an extra keyed by the action string, with the device
				// type beside it, for receivers of this broadcast.
				Intent intent = new Intent("com.welsavik.brodcast.warning");
				intent.putExtra("com.welsavik.brodcast.warning", value);
				intent.putExtra("NOTIFICATION_DEVICE", BleUtils.typeBand);
				service.sendBroadcast(intent);
				// The reply is built from the incoming packet and written back on the warning
				// characteristic; the packet is still posted to the bus afterwards.
				byte[] reply = BleProtocol.buildChunkCommand(value);
				service.mWarnWirteNotifyChar.setValue(reply);
				gatt
						.writeCharacteristic(service.mWarnWirteNotifyChar);
			}
			// Every packet that has a second field reaches the bus, warning or not.
			service.mBleEventBus.post(new CharacteristicChangedEvent(
					service.getmBluetoothGatt(),
					characteristic));
		}
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic,
			int status) {
		super.onCharacteristicRead(gatt,
				characteristic, status);
		// Read, write, descriptor, RSSI and reliable-write events all carry the service's client,
		// which is null once a disconnect has cleared it.
		service.mBleEventBus.post(new CharacteristicReadEvent(service
				.getmBluetoothGatt(), characteristic,
				status));
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic,
			int status) {
		super.onCharacteristicWrite(gatt,
				characteristic, status);
		service.mBleEventBus.post(new CharacteristicWriteEvent(service
				.getmBluetoothGatt(), characteristic,
				status));
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt,
			int status, int newState) {
		super.onConnectionStateChange(gatt, status, newState);
		if (newState == BluetoothProfile.STATE_CONNECTED) {

			// Discovery starts only while the service still holds a client; if it has been
			// cleared, no ConnectionEvent is posted for this connect either.
			if (service.getmBluetoothGatt() != null) {
				BleLog.info(service.TAG, "-->mGattCallBack-->STATE_CONNECTED");
				service.getmBluetoothGatt().discoverServices();
				service.mBleEventBus.post(new ConnectionEvent(newState));
			}

		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			Log.i("acme-ble-jar", "STATE_DISCONNECTED");
			service.mBleEventBus.post(new ConnectionEvent(newState));
			// The client is closed and dropped on disconnect, so the next onStartCommand finds
			// none and opens a new one through connectGatt.
			if (service.mBluetoothGatt != null) {
				BleLog.info(service.TAG, "-->onDestroy()");
				service.mBluetoothGatt.close();
				service.mBluetoothGatt = null;
			}

		}
		// Posted after the branches above, so for a disconnect that closed the client this event
		// carries null; for any other state it is the only event posted.
		service.mBleEventBus.post(new ConnectionChangeEvent(service
				.getmBluetoothGatt(), status, newState));
	}

	@Override
	public void onDescriptorRead(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		super.onDescriptorRead(gatt,
				descriptor, status);
		service.mBleEventBus.post(new DescriptorReadEvent(service
				.getmBluetoothGatt(), descriptor, status));
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		super.onDescriptorWrite(gatt,
				descriptor, status);
		// The GATT stack runs one write at a time, so the warning characteristic is registered once
		// the notify one's write has completed, and the UID command follows the last registration.
		if (status == BluetoothGatt.GATT_SUCCESS
				&& descriptor.getCharacteristic() == service.getmNotifyChar()
				&& service.getmWarnWirteNotifyChar() != null
				&& registerNotifyChar(gatt, status, service.getmWarnWirteNotifyChar())) {
			BleLog.info(service.TAG, "WarnWirteNotify register ok");
			service.mBleEventBus.post(new ServicesDiscoveredEvent(service
					.getmBluetoothGatt(), status));
		} else if (status == BluetoothGatt.GATT_SUCCESS) {
			// Reached for a successful write of any other descriptor: the warning one, the notify
			// one when there is no warning characteristic, or the notify one when registering the
			// warning characteristic returned false. Each of these sends a UID command.
			BleLog.info(service.TAG, "register ok");
			// Looked up afresh from the service's lists on each pass and kept on the service.
			service.mWriteChar = service.getWriteCharacteristics();// 获取writeChar
			if (service.mWriteChar != null) {
				// The sequence byte is the low 8 bits of BleUtils.getSequence() after the cast;
				// the UID stays null unless setmUid was called first.
				byte[] value = BleProtocol.buildUidCommand(
						(byte) BleUtils.getSequence(), service.getmUid());
				service.mWriteChar.setValue(value);
				gatt.writeCharacteristic(service.mWriteChar);
				// Posted once the UID write has been requested, whatever writeCharacteristic
				// returned.
				DiscoveryServiceEvent.post(107);
			} else {
				// No write characteristic: nothing is sent and code 107 is not posted.
				BleLog.info(service.TAG, "mWriteCharacteristic!=null");
			}

		}
		// Every descriptor write, successful or not, is reported last, after any follow-up write
		// above has been started.
		service.mBleEventBus.post(new DescriptorWriteEvent(service
				.getmBluetoothGatt(), descriptor, status));
	}

	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt,
			int rssi, int status) {
		super.onReadRemoteRssi(gatt, rssi, status);
		service.mBleEventBus.post(new RemoteRssiEvent(service
				.getmBluetoothGatt(), rssi, status));
	}

	@Override
	public void onReliableWriteCompleted(BluetoothGatt gatt,
			int status) {
		super.onReliableWriteCompleted(gatt, status);
		service.mBleEventBus.post(new ReliableWriteEvent(service
				.getmBluetoothGatt(), status));
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt,
			int status) {
		super.onServicesDiscovered(gatt, status);
		// Only a successful discovery is handled; any other status leaves the stored
		// characteristics unchanged and posts no event.
		switch (status)
		{
		case BluetoothGatt.GATT_SUCCESS: { // 发现成功
			List<BluetoothGattService> services = gatt
					.getServices();
			// Both lookups below read the lists rebuilt by this call, so it has to run before
			// them.
			service.setmGattServicesList(services);
			service.setmNotifyChar(service.getNotifyCharacteristics()); // 获取notifyChar
			service.setmWarnWirteNotifyChar(service
					.getWarnWirteNotifyCharacteristics());
			// ServicesDiscoveredEvent is posted once for each characteristic whose registration
			// succeeds, so it can fire zero, one or two times. With a notify characteristic, the
			// warning one is registered when its write completes (onDescriptorWrite).
			if ((service.getmNotifyChar() != null)
					&& (registerNotifyChar(gatt, status,
							service.getmNotifyChar()))) {
				BleLog.info(service.TAG, "Notify register ok");
				service.mBleEventBus.post(new ServicesDiscoveredEvent(service
						.getmBluetoothGatt(), status));
			}
			// Example: a device with only fff5 skips the block above and registers the warning
			// characteristic here, giving one event. A device with neither gets no event and no
			// descriptor write.
			if ((service.getmNotifyChar() == null)
					&& (service.getmWarnWirteNotifyChar() != null)
					&& (registerNotifyChar(gatt, status,
							service.getmWarnWirteNotifyChar())))
			{
				BleLog.info(service.TAG, "WarnWirteNotify register ok");
				service.mBleEventBus.post(new ServicesDiscoveredEvent(service
						.getmBluetoothGatt(), status));
			}
			break;
		}
		default:
			break;
		}
	}
}
