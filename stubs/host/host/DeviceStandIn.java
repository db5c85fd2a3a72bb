/*
 * Stand-in for the app's two Bluetooth LE devices on Robolectric's Bluetooth shadows: advertises
 * to every LE scan (byte 7 of the record is 1, byte 8 says bound), accepts a GATT connection
 * with fff1 (write), fff4 (notify) and fff5 (warning write and notify, both with 0x2902), and
 * answers each command written to fff1 from its own state, on the main looper, on fff4. A value
 * over the limit it is given is sent as a 55 warning on fff5. It notifies only on a characteristic
 * whose 0x2902 the app has written on this connection. Band and Bao add their own commands.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothManager;

public abstract class DeviceStandIn {
	public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	public static final UUID NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
	public static final UUID WARN = UUID.fromString("0000fff5-0000-1000-8000-00805f9b34fb");
	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/** Bits of a warning's mask, and indexes of value and limit. */
	public static final int TVOC = 0, PM = 1, NOISE = 2, HUMIDITY = 3, TEMPERATURE = 4;
	private static final long ADVERT_PERIOD = 300;

	public final String mac;
	public final String sn;
	public boolean bound;
	public byte[] uid;
	public int rssi = -60;
	public int speed = -1;
	public final int[] values = new int[5];
	public final int[] limits = { Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE };
	/** Stored period records, newest first: record #id answers the 07 request for id. */
	public final List<byte[]> records = new ArrayList<byte[]>();
	/** Firmware pages received, by page number. */
	public final TreeMap<Integer, byte[]> firmware = new TreeMap<Integer, byte[]>();
	public byte[] firmwareHead;
	/** Every command written to fff1, in order. */
	public final List<byte[]> commands = Collections.synchronizedList(new ArrayList<byte[]>());
	/** Every acknowledgement written to fff5. */
	public final List<byte[]> acks = Collections.synchronizedList(new ArrayList<byte[]>());
	/** Opcodes whose next command goes unanswered, one each, as when a reply is lost. */
	public final List<Integer> lost = Collections.synchronizedList(new ArrayList<Integer>());
	/** Firmware pages whose first send goes unanswered, one page after another. */
	public int lostPages;
	private int lastLostPage = -1;

	protected final Handler main = new Handler(Looper.getMainLooper());
	private static BluetoothManager manager;
	private static final List<DeviceStandIn> installed = new ArrayList<DeviceStandIn>();
	protected BluetoothDevice device;
	protected BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic notify;
	private BluetoothGattCharacteristic warn;
	private boolean connected;
	private boolean descriptorPending;
	private final List<BluetoothGattCharacteristic> enabled = new ArrayList<BluetoothGattCharacteristic>();

	protected DeviceStandIn(String mac, String sn) {
		this.mac = mac;
		this.sn = sn;
	}

	/** Puts the devices in reach of the phone's Bluetooth adapter, advertising while a scan runs. */
	public static void install(Context context, final DeviceStandIn... devices) {
		manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		final BluetoothAdapter adapter = manager.getAdapter();
		shadowOf(adapter).setEnabled(true);
		for (DeviceStandIn device : devices) {
			installed.add(device);
			device.device = adapter.getRemoteDevice(device.mac);
			final DeviceStandIn standIn = device;
			shadowOf(device.device).setGattConnectionInterceptor(standIn::connect);
		}
		final Handler radio = new Handler(Looper.getMainLooper());
		radio.post(new Runnable() {
			public void run() {
				for (BluetoothAdapter.LeScanCallback callback : new ArrayList<BluetoothAdapter.LeScanCallback>(
						shadowOf(adapter).getLeScanCallbacks())) {
					for (DeviceStandIn device : devices) {
						// Every registered LE scan callback gets every device, whatever service
						// UUIDs the scan was started with. Android's startLeScan with UUIDs
						// reports only devices that advertise them.
						callback.onLeScan(device.device, device.rssi, device.scanRecord());
					}
				}
				radio.postDelayed(this, ADVERT_PERIOD);
			}
		});
	}

	public BluetoothDevice device() {
		return device;
	}

	public boolean isConnected() {
		return connected;
	}

	/** 02 01 06, then manufacturer data whose bytes 7 and 8 are the mode flag and the bound state. */
	public byte[] scanRecord() {
		byte[] record = new byte[31];
		byte[] head = { 0x02, 0x01, 0x06, 0x05, (byte) 0xFF, 0x5D, 0x00, 0x01, (byte) (bound ? 1 : 0) };
		System.arraycopy(head, 0, record, 0, head.length);
		return record;
	}

	private void connect(BluetoothGatt newGatt) {
		gatt = newGatt;
		descriptorPending = false;
		enabled.clear();
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_WRITE));
		notify = withCccd(new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
		warn = withCccd(new BluetoothGattCharacteristic(WARN,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE));
		service.addCharacteristic(notify);
		service.addCharacteristic(warn);
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).allowCharacteristicNotification(notify);
		shadowOf(gatt).allowCharacteristicNotification(warn);
		app = shadowOf(gatt).getGattCallback();
		shadowOf(gatt).setGattCallback(new Link());
		main.post(() -> {
			connected = true;
			shadowOf(device).setConnected(true);
			listConnected();
			shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		});
	}

	/** Drops the link, as when the device goes out of reach. */
	public void disconnect() {
		connected = false;
		shadowOf(device).setConnected(false);
		listConnected();
		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
	}

	/** The phone's list of GATT-connected devices, as BluetoothManager reports it. */
	private static void listConnected() {
		ShadowBluetoothManager.reset();
		for (DeviceStandIn standIn : installed) {
			if (standIn.connected) {
				shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, standIn.device);
			}
		}
	}

	private static BluetoothGattCharacteristic withCccd(BluetoothGattCharacteristic characteristic) {
		characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		return characteristic;
	}

	/** Sets a value; over its limit while connected, the device sends a warning for it. */
	public void set(int which, int value) {
		values[which] = value;
		if (connected && value > limits[which]) {
			byte[] packet = new byte[16];
			packet[1] = 0x55;
			packet[2] = (byte) (1 << which);
			packet[3] = (byte) value;
			packet[4] = (byte) (value >> 8);
			send(warn, packet);
		}
	}

	/** Sends a packet on fff4, as a notification. */
	public void send(byte... packet) {
		send(notify, packet);
	}

	private void send(final BluetoothGattCharacteristic characteristic, final byte[] packet) {
		main.post(() -> {
			if (connected && gatt != null && enabled.contains(characteristic)) {
				characteristic.setValue(packet);
				app.onCharacteristicChanged(gatt, characteristic);
			}
		});
	}

	protected static int index(byte[] command) {
		return (command[2] & 0xff) | (command[3] & 0xff) << 8;
	}

	/** A device's own commands; false for an opcode it does not know. */
	protected abstract boolean answer(byte op, byte[] command);

	private void command(byte[] c) {
		commands.add(c);
		byte op = c[1];
		if (lost.remove((Integer) (op & 0xff))) {
			return;
		}
		switch (op) {
		case 0x01: // bind / UID: status, 8-byte SN, 8-byte MCU id
			uid = Arrays.copyOfRange(c, 2, 18);
			bound = true;
			byte[] reply = new byte[20];
			reply[0] = c[0];
			reply[1] = 0x01;
			System.arraycopy(sn.getBytes(), 0, reply, 3, 8);
			for (int i = 0; i < 8; i++) {
				reply[11 + i] = (byte) (mac.hashCode() >> (i * 4));
			}
			send(reply);
			break;
		case 0x02: // time
			send(c[0], 0x02, 0x00);
			break;
		case 0x03: // unbind
			bound = false;
			uid = null;
			send(c[0], 0x03, 0x00);
			break;
		case 0x07: { // stored record #id, 0 the newest
			int id = index(c);
			if (id < records.size()) {
				byte[] record = records.get(id);
				byte[] packet = new byte[3 + record.length];
				packet[1] = 0x07;
				System.arraycopy(record, 0, packet, 3, record.length);
				send(packet);
			} else {
				send(0, 0x07, 0x01);
			}
			break;
		}
		case 0x09: // enter firmware update
			send(c[0], 0x09, 0x00);
			break;
		case 0x0A: // firmware head: start at page 0
			firmwareHead = Arrays.copyOfRange(c, 2, 18);
			firmware.clear();
			send(c[0], 0x0A, 0x00, 0x00, 0x00);
			break;
		case 0x0B: // firmware page: echo it
			if (lostPages > 0 && index(c) != lastLostPage) {
				lostPages--;
				lastLostPage = index(c);
				break;
			}
			firmware.put(index(c), Arrays.copyOfRange(c, 4, 20));
			send(c[0], 0x0B, c[2], c[3], 0x00);
			break;
		default:
			if (!answer(op, c)) {
				send(c[0], op, 0x01);
			}
		}
	}

	protected void send(int... packet) {
		byte[] bytes = new byte[packet.length];
		for (int i = 0; i < packet.length; i++) {
			bytes[i] = (byte) packet[i];
		}
		send(bytes);
	}

	/** Hands the app's gatt callback everything, and the device what the app writes. */
	private class Link extends BluetoothGattCallback {
		/**
		 * Callbacks that Link does not override, such as onCharacteristicRead, onMtuChanged or
		 * onReadRemoteRssi, reach BluetoothGattCallback's empty methods and never reach the app.
		 * On a phone the app would get them.
		 */
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_DISCONNECTED && connected) {
				connected = false;
				listConnected();
			}
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			final byte[] value = characteristic.getValue().clone();
			if (WRITE.equals(characteristic.getUuid())) {
				main.post(() -> command(value));
			} else {
				acks.add(value);
			}
			app.onCharacteristicWrite(g, characteristic, status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
			app.onCharacteristicChanged(g, characteristic);
		}

		/**
		 * As on a phone, whose GATT stack runs one operation at a time: a descriptor write
		 * completes on the looper, and one written while another is pending is dropped.
		 */
		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			if (!descriptorPending) {
				descriptorPending = true;
				main.post(() -> {
					descriptorPending = false;
					// The characteristic counts as enabled whatever value was written to its
					// 0x2902. Writing 0x0000 here does not turn notifications off, as it does on a
					// real device.
					enabled.add(descriptor.getCharacteristic());
					app.onDescriptorWrite(g, descriptor, status);
				});
			}
		}
	}
}
