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

/** A silent monitor: the command timeouts end in the tries dialog. */
@RunWith(RobolectricTestRunner.class)
public class MeasureSilentTest extends MeasureTestBase {
	@Test
	public void silentDeviceEndsInTheTimeoutDialog() {
		// Set before measuring, so no command gets an answer.
		bao.answering = false;
		measuring();
		// Up to 90 s instead of the default 15 s, since the command timeouts must run out first.
		Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& app.getString(R.string.string_time_out_three).equals(((TextView) ShadowDialog.getLatestDialog()
						.findViewById(R.id.id_tv_basic_dialog_prompt)).getText().toString()), 90000);
		// A silent run must store no history row.
		assertFalse(MeasureHistoryDao.listByUser(app.getDatabase(), app.getUid()).size() > 0);
	}
}
