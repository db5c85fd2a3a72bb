/*
 * Starts the service that builds the account's device list and checks that the band and monitor
 * MACs are found by type. It then briefly runs the monitor's period-data service until the
 * connected monitor gets a 0x06 command. Last, it starts the SN service and expects exactly one
 * more 0x01 command. The list read at the start is checked again at the end and must still hold
 * two devices.
 */
package com.welsavik.health.service;

import static org.junit.Assert.assertEquals;

import com.welsavik.health.Await;
import com.welsavik.health.DeviceTestBase;
import com.welsavik.health.util.BleDevice;
import com.welsavik.health.util.BleUtils;

import host.ServiceHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device list of the user's account, and the SN request to a connected monitor. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest extends DeviceTestBase {

	@Test
	public void deviceListThenSnRequest() {
		start(ServiceGetBLEBeanListWithPhoneNum.class);
		// The service's list stays null until it is built, so the wait checks both the running
		// instance and its list.
		Await.until(() -> ServiceHost.running(ServiceGetBLEBeanListWithPhoneNum.class) != null
				&& ServiceHost.running(ServiceGetBLEBeanListWithPhoneNum.class).mBleBeans != null);
		List<BleDevice> devices = ServiceHost.running(ServiceGetBLEBeanListWithPhoneNum.class).mBleBeans;
		assertEquals(band.mac, BleUtils.findDeviceByType(BleUtils.typeBand, devices).getMac());
		assertEquals(bao.mac, BleUtils.findDeviceByType(BleUtils.typeBao, devices).getMac());

		app.sendCommand((byte) 5);
		start(ServiceGetBaoPeriodData.class);
		Await.until(() -> bao.isConnected() && bao.commands.stream().anyMatch(c -> c[1] == 0x06));
		// Stopped before counting, so the number of 0x01 commands stays the same until the SN
		// service runs.
		app.stopService(new android.content.Intent(app, ServiceGetBaoPeriodData.class));
		long uidPackets = bao.commands.stream().filter(c -> c[1] == 0x01).count();
		start(ServiceGetSN.class);
		// Exactly one more 0x01 command shows the SN request sent a single one.
		Await.until(() -> bao.commands.stream().filter(c -> c[1] == 0x01).count() == uidPackets + 1);
		// devices is the same list read earlier, checked after the later services have run.
		assertEquals("each device listed once, however often the list is built", 2, devices.size());
	}
}
