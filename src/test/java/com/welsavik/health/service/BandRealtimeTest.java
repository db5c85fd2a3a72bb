/*
 * Subscribes this test on the BLE bus to collect events of type 1000. It sends command 15 to the
 * app and starts the band's period-data service. It waits until ECG is on and three packets have
 * arrived, each with 0xA0 as its second byte. Then it posts event 1001 and waits for ECG off and a
 * band command with 0x10.
 */
package com.welsavik.health.service;

import static org.junit.Assert.assertTrue;

import com.squareup.otto.Subscribe;
import com.valnobex.android.BleEventAdapter.BleLowLevelBus;
import com.welsavik.health.Await;
import com.welsavik.health.DeviceTestBase;
import com.welsavik.health.event.DiscoveryServiceEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ECG realtime on the band, started and stopped. */
@RunWith(RobolectricTestRunner.class)
public class BandRealtimeTest extends DeviceTestBase {
	private final List<byte[]> data = new ArrayList<byte[]>();

	/**
	 * Only type 1000 events are kept. The test registers before starting the service so that no
	 * early packet is missed.
	 */
	@Subscribe
	public void onControl(DiscoveryServiceEvent event) {
		if (event.getType() == 1000) {
			data.add(event.getData());
		}
	}

	@Test
	public void ecgRealtimeStartsAndStops() {
		BleLowLevelBus.getInstance().register(this);
		app.sendCommand((byte) 15);
		start(ServiceGetBandPeriodData.class);
		Await.until(() -> band.ecgOn && data.size() >= 3);
		// Masking with 0xff compares the byte as unsigned, since 0xA0 is negative as a Java byte.
		assertTrue(data.stream().allMatch(packet -> (packet[1] & 0xff) == 0xA0));
		DiscoveryServiceEvent.post(1001);
		Await.until(() -> !band.ecgOn && band.commands.stream().anyMatch(c -> c[1] == 0x10));
	}
}
