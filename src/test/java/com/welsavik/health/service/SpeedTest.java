/*
 * Starts the high-speed then the low-speed service, each time waiting for the band's speed to read
 * 0 or 1 and for the service to have stopped itself. It then checks that exactly two speed
 * commands (op 0x0D) reached the band.
 */
package com.welsavik.health.service;

import static org.junit.Assert.assertEquals;

import com.welsavik.health.Await;
import com.welsavik.health.DeviceTestBase;

import host.ServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The band's speed mode, high then low; each service ends itself on the reply. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTest extends DeviceTestBase {

	@Test
	public void highThenLowSpeed() {
		start(ServiceForTurnHighSpeed.class);
		Await.until(() -> band.speed == 0 && ServiceHost.running(ServiceForTurnHighSpeed.class) == null);
		start(ServiceForTurnLowSpeed.class);
		Await.until(() -> band.speed == 1 && ServiceHost.running(ServiceForTurnLowSpeed.class) == null);
		assertEquals(2, band.commands.stream().filter(c -> c[1] == 0x0D).count());
	}
}
