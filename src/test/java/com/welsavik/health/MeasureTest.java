/*
 * Runs a complete measurement started from the Home screen's button under a German default locale.
 * It checks the levels and temperature text on screen, then the single history row with the raw
 * readings and the monitor serial, then the row's later upload. Last, it checks the first advice
 * offered when leaving the screen. Readings come from MeasureTestBase's before-step, and boundTo
 * must run after login and before the tap that starts measuring.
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

/** A full measurement from Home, stored with its levels, advised and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest extends MeasureTestBase {
	@Test
	public void fullMeasurementIsStoredWithItsLevelsAndUploaded() {
		// A phone whose language writes numbers with a decimal comma.
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		Activity menu = menu("13812345678", "secret1");
		String uid = boundTo();
		menu.findViewById(R.id.start_measure).performClick();
		Activity measure = Phone.start(nextScreen());
		// The wait needs three things: the monitor idle, at least one command sent, and the share
		// button visible. Its limit is raised to 60000 ms because a full measurement takes longer
		// than the default wait.
		Await.until(() -> !bao.measuring && !bao.commands.isEmpty()
				&& measure.findViewById(R.id.id_share_measure).getVisibility() == android.view.View.VISIBLE, 60000);
		assertEquals("Good", text(measure, R.id.id_btn_synthetic_celsius));
		// With a German default locale a decimal comma could appear, so this asserts the raw 650
		// is shown as "25.0" with a point.
		assertEquals("25.0", text(measure, R.id.id_tv_synthetic_celsius));
		assertEquals("Heavy", text(measure, R.id.id_btn_synthetic_pm));
		assertEquals("Quiet", text(measure, R.id.id_btn_synthetic_noise));
		List<BeanSQL_MeasureHistory> rows = MeasureHistoryDao.listByUser(app.getDatabase(), uid);
		assertEquals(1, rows.size());
		BeanSQL_MeasureHistory row = rows.get(0);
		// The row keeps the raw values set in MeasureTestBase (650, 50, 40, 120, 0), not the
		// values shown on screen.
		assertEquals(650, row.getTemper());
		assertEquals(50, row.getHumidity());
		assertEquals(40, row.getNoise());
		assertEquals(120, row.getPm());
		assertEquals(0, row.getGas());
		assertEquals("WH000001", row.getEnvbaoSn());
		// Polled rather than asserted, because the row's status becomes 1 some time after the row
		// is stored.
		Await.until(() -> MeasureHistoryDao.listByUser(app.getDatabase(), uid).get(0).getStatus() == 1);

		measure.findViewById(R.id.id_goback_measure).performClick();
		// The dialog created most recently is the one opened by going back. Its first advice item
		// must be the mask advice for these readings, where PM 120 is rated "Heavy".
		android.app.Dialog advice = ShadowDialog.getLatestDialog();
		android.widget.GridView grid = (android.widget.GridView) advice.findViewById(R.id.measure_advice_gridview);
		assertEquals(app.getString(R.string.str_advice_mask),
				((com.welsavik.health.env.level.MeasureAdvice) grid.getAdapter().getItem(0)).getTitle());
	}


}
