/*
 * Seeds twenty-five missing-ECG records and one info row for the same measurement, starts
 * ServiceGetECG_MissData and waits up to 30 seconds for the running service to hold more than two
 * heart rates. It then checks four things: no missing records remain, the measurement has
 * twenty-five data points with LATE as the last, the info row is marked as asked, and the newest
 * heart rate and the RR intervals fit a steady beat.
 */
package com.welsavik.health.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavik.health.Await;
import com.welsavik.health.DeviceTestBase;
import com.welsavik.health.sql.bean.BeanSQLECGDataInfo;
import com.welsavik.health.sql.bean.BeanSQLMissECGDataPoint;
import com.welsavik.health.sql.dao.EcgDataPointDao;
import com.welsavik.health.sql.dao.MissEcgDataPointDao;

import host.ServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ECG packets recorded as missing are fetched from the band, stored and analysed. */
@RunWith(RobolectricTestRunner.class)
public class EcgMissDataTest extends DeviceTestBase {
	/**
	 * Shared by every missing record and the info row, so the service sees them as one
	 * measurement.
	 */
	private static final long MEASURED = 1765000000L;
	/** A packet past 0x8000 whose samples go on where packet 23's end. */
	private static final int LATE = 0x8006;

	@Test
	public void missingPacketsAreFetchedStoredAndAnalysed() {
		// Indexes 0 to 23 are stored as they are, and the 25th record takes LATE instead of 24, so
		// the service must also handle an index above 0x7FFF.
		for (int index = 0; index <= 24; index++) {
			BeanSQLMissECGDataPoint miss = new BeanSQLMissECGDataPoint();
			miss.setUid(UID);
			miss.setDataTime(MEASURED);
			miss.setMissDataIndex(index < 24 ? index : LATE);
			app.getDatabase().save(miss);
		}
		BeanSQLECGDataInfo info = new BeanSQLECGDataInfo();
		info.setUid(UID);
		info.setDataTime(MEASURED);
		app.getDatabase().save(info);

		start(ServiceGetECG_MissData.class);
		// ServiceHost.running gives null while the service is not running, so it is checked before
		// its heart-rate list is read.
		Await.until(() -> ServiceHost.running(ServiceGetECG_MissData.class) != null
				&& ServiceHost.running(ServiceGetECG_MissData.class).mHeartReteList.size() > 2, 30000);
		assertEquals(0, MissEcgDataPointDao.listMissPoints(app.getDatabase(), UID).size());
		assertEquals(25, EcgDataPointDao.listPoints(app.getDatabase(), UID, MEASURED).size());
		// Position 24 holds LATE, so the fetched points must come back ordered with it after
		// indexes 0 to 23.
		assertEquals(LATE, EcgDataPointDao.listPoints(app.getDatabase(), UID, MEASURED).get(24).getDataIndex());
		assertTrue(app.getDatabase().findAllByWhere(BeanSQLECGDataInfo.class, "myId = '" + UID + "'").get(0).isAskMissStatus());
		ServiceGetECG_MissData service = ServiceHost.running(ServiceGetECG_MissData.class);
		int heartRate = service.mHeartReteList.get(service.mHeartReteList.size() - 1);
		assertTrue("heart rate " + heartRate, heartRate > 60 && heartRate < 85);
		assertTrue(service.mRRIntervalList.contains(833));
	}
}
