/*
 * Drives one measurement from the measurement screen and stops it once the temperature level is on
 * screen. It then checks that the stored history row keeps the temperature read before the stop,
 * while gas holds -255. The logged-in user, the bound monitor and its readings come from
 * MeasureTestBase, and the monitor object's fields show what it received.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.welsavik.health.activity.manualMeasure.ActivityMeasureSynthetic;
import com.welsavik.health.sql.bean.BeanSQLAccountInfo;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.bean.BeanSQL_MeasureHistory;
import com.welsavik.health.sql.dao.AccountInfoDao;
import com.welsavik.health.sql.dao.AccountStatusDao;
import com.welsavik.health.sql.dao.MeasureHistoryDao;

import host.Bao;
import host.DeviceStandIn;
import host.Phone;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A measurement stopped midway. */
@RunWith(RobolectricTestRunner.class)
public class MeasureStopTest extends MeasureTestBase {
	@Test
	public void stoppedMidwayKeepsWhatWasMeasured() {
		Activity measure = measuring();
		// Waiting for the level to leave "Unknown" makes sure the temperature reading arrived
		// before the stop, so the row has a temperature to keep.
		Await.until(() -> !"Unknown".equals(text(measure, R.id.id_btn_synthetic_celsius)), 30000);
		bao.answering = false;
		Button stop = (Button) measure.findViewById(R.id.id_stop_measure);
		stop.performClick();
		// Both conditions are needed: the monitor no longer measuring, and some received command
		// with 0x13 as its second byte. Only then is the row read.
		Await.until(() -> !bao.measuring && bao.commands.stream().anyMatch(c -> c[1] == 0x13));
		BeanSQL_MeasureHistory row = MeasureHistoryDao.listByUser(app.getDatabase(), app.getUid()).get(0);
		assertEquals(650, row.getTemper());
		// A stopped run stores -255 for gas, where the completed run in MeasureTest stores 0 from
		// the same TVOC reading.
		assertEquals(-255, row.getGas());
	}
}
