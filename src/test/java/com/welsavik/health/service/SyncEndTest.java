/*
 * Runs three sync endings in one test. A band sync started before any account or device is paired
 * must still set the application's band service. With devices paired, band and bao syncs whose
 * time command goes unanswered three times must stop themselves. Last, a bao sync with one stored
 * record must stop after sending four record commands.
 */
package com.welsavik.health.service;

import android.content.Intent;

import com.welsavik.health.Await;
import com.welsavik.health.DeviceTestBase;
import com.welsavik.health.sql.bean.BeanSQLData;
import com.welsavik.health.sql.dao.DataDao;
import com.welsavik.health.util.BleUtils;

import host.DeviceStandIn;
import host.ServiceHost;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A device sync ends when its device leaves the time command unanswered three times, or
 * fails every record; a band sync started with no one logged in links to the band's service.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncEndTest extends DeviceTestBase {

	/** The account and devices come in the test, after the step with no one logged in. */
	@Override
	public void pairedDevices() {
	}

	/**
	 * Counts every command the device received whose byte 1 equals op, retries included.
	 */
	private long sent(DeviceStandIn device, int op) {
		return device.commands.stream().filter(c -> c[1] == op).count();
	}

	private void syncEnds(Class<? extends android.app.Service> sync, DeviceStandIn device, int op, long count, long timeout) {
		start(sync);
		// Both conditions must hold at once, so a service that stops too early or keeps resending
		// makes the wait time out.
		Await.until(() -> sent(device, op) == count && ServiceHost.running(sync) == null, timeout);
	}

	@Test
	public void syncsEndWhenTheDeviceStopsAnswering() {
		start(ServiceForSynBand.class);
		Await.until(() -> app.getBandService() != null);
		app.stopService(new Intent(app, ServiceForSynBand.class));

		super.pairedDevices();
		// Three queued losses of op 0x02 leave the first three time commands unanswered.
		band.lost.addAll(Arrays.asList(0x02, 0x02, 0x02));
		syncEnds(ServiceForSynBand.class, band, 0x02, 3, 30000);
		bao.lost.addAll(Arrays.asList(0x02, 0x02, 0x02));
		syncEnds(ServiceForSynBao.class, bao, 0x02, 3, 45000);

		// No stored records: each of the four asked for fails, the last (id 0) too.
		BeanSQLData last = new BeanSQLData();
		last.setUid(UID);
		last.setType(BleUtils.typeBao);
		// Rounds now down to the minute and steps back sixty minutes; at 10:37:25 the record gets
		// 09:37:00.
		last.setSys_time(new Date(new Date().getTime() / 60000 * 60000 - 60 * 60000));
		last.setStatus(2);
		DataDao.saveData(app.getDatabase(), last);
		syncEnds(ServiceForSynBao.class, bao, 0x07, 4, 15000);
	}
}
