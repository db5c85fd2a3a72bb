/*
 * Registers, then posts a measurement with id 42 straight to the server. After a fresh login, the
 * home screen must sync it, showing 25.0 with its level labels and location, and store it in the
 * local history.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.welsavik.health.api.MeasurementApi;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountStatusDao;
import com.welsavik.health.sql.dao.MeasureHistoryDao;

import host.Phone;

import net.tsz.afinal.http.AjaxCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valbeno.message.MessageUtil;
import valbeno.message.Messages.ResponseMessage;

/** Home syncs the day's measurements from the server and shows the newest with its levels. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

	@Test
	public void homeShowsTheMeasurementSyncedFromTheServer() {
		registered("13812345678", "secret1");
		BeanSQLAccountStatus status = AccountStatusDao.listAllByUpdateTime(app.getDatabase()).get(0);
		boolean[] stored = { false };
		// Timestamps are now in seconds; the arguments follow MeasurementApi.createMeasurement's
		// order.
		MeasurementApi.createMeasurement(app.httpClient, MessageUtil.fromHex(status.getAccountToken()), "42",
				status.getUid(), "13812345678", System.currentTimeMillis() / 1000, "WH000001", "", 121.47, 31.23,
				650, 50, 120, 40, 0, "", "", System.currentTimeMillis() / 1000, "Shanghai",
				new AjaxCallBack<ResponseMessage>() {
					@Override
					public void onSuccess(ResponseMessage t) {
						stored[0] = true;
					}
				});
		// Only onSuccess is overridden, so a failed post ends in an Await timeout.
		Await.until(() -> stored[0]);
		server.dropSession("13812345678");
		login("13812345678", "secret1");
		Activity menu = Phone.start(nextScreen());
		TextView temperature = (TextView) menu.findViewById(R.id.text_temperatrue_result);
		// The home screen fills asynchronously, so the test polls the temperature text.
		Await.until(() -> "25.0".equals(temperature.getText().toString()));
		assertEquals("Good", ((TextView) menu.findViewById(R.id.tem_leve_text)).getText().toString());
		assertEquals("Heavy", ((TextView) menu.findViewById(R.id.pm_leve_text)).getText().toString());
		assertEquals("Shanghai", ((TextView) menu.findViewById(R.id.location_textview)).getText().toString());
		// The synced record is in local history under the server's id.
		assertEquals("42", MeasureHistoryDao.listByUser(app.getDatabase(), status.getUid()).get(0).getMid());
	}
}
