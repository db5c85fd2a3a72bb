/*
 * Robolectric tests of the BLE layer against simulated devices. DeviceStandIn.install sets up a
 * bao and a band, and the test subscribes itself on BleLowLevelBus to collect discovered devices,
 * scan states and changed characteristic values. Each test drives BleServiceController to scan or
 * to start a GATT service, then waits with Await.until. The connect path checks the uid command
 * and that a one-byte packet is not forwarded. The warning path checks the broadcast and the
 * acknowledgement the device receives.
 */
package com.valnobex.android.BleEventAdapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.squareup.otto.Subscribe;
import com.valnobex.android.BleEventAdapter.events.CharacteristicChangedEvent;
import com.valnobex.android.BleEventAdapter.events.DiscoveredDevicesEvent;
import com.valnobex.android.BleEventAdapter.events.ScanningEvent;
import com.valnobex.android.BleEventAdapter.service.gatt.BandBinder;
import com.valnobex.android.BleEventAdapter.service.gatt.BandGattService;
import com.valnobex.android.BleEventAdapter.service.gatt.BaoGattService;
import com.valnobex.android.BleEventAdapter.service.gatt.LocalBinder;
import com.welsavik.health.Await;
import com.welsavik.health.util.BleProtocol;
import com.welsavik.health.util.BleUtils;

import host.Band;
import host.Bao;
import host.DeviceStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleLibraryTest {
	/**
	 * Given to each service before connecting; the device's first command must be built from it.
	 */
	private static final byte[] UID = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };
	private final Application app = RuntimeEnvironment.getApplication();
	private final Bao bao = new Bao("C0:00:00:00:00:01", "WH000001");
	private final Band band = new Band("C0:00:00:00:00:02", "WB000001");
	private final List<DiscoveredDevicesEvent> found = new ArrayList<DiscoveredDevicesEvent>();
	private final List<Integer> scans = new ArrayList<Integer>();
	private final List<byte[]> changed = new ArrayList<byte[]>();
	private Object service;

	@Subscribe
	public void onFound(DiscoveredDevicesEvent event) {
		found.add(event);
	}

	@Subscribe
	public void onScanning(ScanningEvent event) {
		scans.add(event.getState());
	}

	@Subscribe
	public void onChanged(CharacteristicChangedEvent event) {
		// A clone is stored so later changes to the characteristic cannot alter recorded entries.
		changed.add(event.getCharacteristic().getValue().clone());
	}

	@Before
	public void setUp() {
		// Devices are installed before subscribing, so no event arrives before both exist.
		DeviceStandIn.install(app, bao, band);
		BleLowLevelBus.getInstance().register(this);
	}

	@After
	public void tearDown() {
		// Unsubscribes so that later tests' instances do not share the bus with this one.
		BleLowLevelBus.getInstance().unregister(this);
	}

	@Test
	public void scanReportsTheBaoWithItsRecordAndEndsWithState3() {
		BleServiceController.getInstance().startDeviceDiscovery(app);
		// Other devices may be reported too, so the wait looks for the bao's address specifically.
		Await.until(() -> found.stream().anyMatch(e -> e.getDevice().getAddress().equals(bao.mac)));
		DiscoveredDevicesEvent event = found.stream().filter(e -> e.getDevice().getAddress().equals(bao.mac))
				.findFirst().get();
		assertArrayEquals(bao.scanRecord(), event.getScanRecord());
		// Beyond the full record, fixed values at bytes 7 and 8 are checked.
		assertEquals(1, event.getScanRecord()[7]);
		assertEquals(0, event.getScanRecord()[8]);
		BleServiceController.getInstance().stopDeviceDiscovery(app);
		// After stopping, scanning must report state 3.
		Await.until(() -> scans.contains(3));
	}

	private void bind(Class<?> type) {
		app.bindService(new Intent(app, type), new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// The band service returns a BandBinder and the others a LocalBinder; both hand
				// back the service object.
				service = binder instanceof BandBinder ? ((BandBinder) binder).getService()
						: ((LocalBinder) binder).getService();
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// Blocks until onServiceConnected has stored the service.
		Await.until(() -> service != null);
	}

	private void connectAndBind(DeviceStandIn device, int mode) {
		BleServiceController.getInstance().setDevice(device.device());
		BleServiceController.getInstance().startGattService(app, device.device(), mode);
		// Waits until the device reports bound and some forwarded value has 0x01 as its second
		// byte.
		Await.until(() -> device.bound && changed.stream().anyMatch(v -> v[1] == 0x01));
		byte[] uidPacket = device.commands.get(0);
		// The uid command is rebuilt from the packet's own first byte and UID, so only the rest of
		// the packet is really compared.
		assertArrayEquals(BleProtocol.buildUidCommand(uidPacket[0], UID), uidPacket);
		int forwarded = changed.size();
		device.send((byte) 0x07);
		// Idling the main looper runs anything the packet posted before the counts are compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a one-byte packet has no command to forward", forwarded, changed.size());
	}

	@Test
	public void bandConnectsBindsWarnsAndBindsAgainAfterReconnecting() {
		bind(BandGattService.class);
		((BandGattService) service).setmUid(UID);
		connectAndBind(band, BleUtils.typeBand);
		// Only the uid command was sent during connect.
		assertEquals(1, band.commands.size());
		// Bytes 3 to 10 of the first forwarded value must equal the second value the band was
		// built with.
		assertEquals("WB000001", new String(Arrays.copyOfRange(changed.get(0), 3, 11)));
		warningIsBroadcastAndAcknowledged(band);

		// After a disconnect, restarting the service must send the uid command again, for two
		// commands in total.
		band.disconnect();
		changed.clear();
		BleServiceController.getInstance().startGattService(app, band.device(), BleUtils.typeBand);
		Await.until(() -> band.commands.size() == 2 && changed.stream().anyMatch(v -> v[1] == 0x01));
	}

	private void warningIsBroadcastAndAcknowledged(DeviceStandIn device) {
		// With the PM limit at 150, a reading of 180 exceeds it and should raise a warning.
		device.limits[DeviceStandIn.PM] = 150;
		device.set(DeviceStandIn.PM, 180);
		Await.until(() -> !device.acks.isEmpty());
		Intent warning = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.welsavik.brodcast.warning".equals(i.getAction())).findFirst().get();
		byte[] packet = warning.getByteArrayExtra("com.welsavik.brodcast.warning");
		// The broadcast packet has 0x55 at byte 1 and only the PM bit set at byte 2.
		assertEquals(0x55, packet[1]);
		assertEquals(1 << DeviceStandIn.PM, packet[2]);
		byte[] ack = device.acks.get(0);
		assertEquals(0x03, ack[1]);
		// The ack has 0x03 at byte 1 and repeats the warning packet's first 16 bytes at offsets 2
		// to 17.
		assertArrayEquals(Arrays.copyOfRange(packet, 0, 16), Arrays.copyOfRange(ack, 2, 18));
	}

	@Test
	public void baoWarningIsBroadcastAndAcknowledged() {
		// Same flow as the band test, but through the bao service and without a reconnect.
		bind(BaoGattService.class);
		((BaoGattService) service).setmUid(UID);
		connectAndBind(bao, BleUtils.typeBao);
		warningIsBroadcastAndAcknowledged(bao);
	}
}
