/*
 * Shared setup for the measurement tests. Before each test, one monitor object with a fixed MAC
 * and serial is marked bound, given fixed readings and installed for the app. Subclasses log in
 * through AppTestBase helpers and call boundTo to write this monitor onto the account. They read
 * values on screen with text.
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

/** A logged-in user whose bound environment monitor is in reach, with its readings. */
public abstract class MeasureTestBase extends AppTestBase {
	/**
	 * One instance per test object; tests read its fields afterwards to see the commands it got
	 * and whether it is still measuring.
	 */
	protected final Bao bao = new Bao("C0:00:00:00:00:01", "WH000001");

	@Before
	public void boundBao() {
		bao.bound = true;
		bao.values[DeviceStandIn.TEMPERATURE] = 650;
		bao.values[DeviceStandIn.HUMIDITY] = 50;
		bao.values[DeviceStandIn.NOISE] = 40;
		bao.values[DeviceStandIn.PM] = 120;
		// TVOC 0 is what MeasureTest reads back as the row's gas value 0.
		bao.values[DeviceStandIn.TVOC] = 0;
		// Installed only after all readings are set, so the app never sees the monitor without
		// them.
		DeviceStandIn.install(app, bao);
	}

	/** Stores the bound monitor on the logged-in account, as binding does. */
	protected String boundTo() {
		// Takes the first active account status, so a user must already be logged in; an empty
		// list makes get(0) throw.
		BeanSQLAccountStatus status = AccountStatusDao.listActiveStatuses(app.getDatabase()).get(0);
		BeanSQLAccountInfo info = AccountInfoDao.getAccountInfo(app.getDatabase(), status.getUid());
		info.setDeviceIdEnvbao(bao.mac);
		info.setDevicesn(bao.sn);
		AccountInfoDao.updateAccountInfo(app.getDatabase(), info);
		return status.getUid();
	}

	/**
	 * Registers the account, drops its server session and logs in again, so a full login runs.
	 * nextScreen consumes the screen started after login. The monitor is bound before the
	 * measurement screen is started directly.
	 */
	protected Activity measuring() {
		registered("13812345678", "secret1");
		server.dropSession("13812345678");
		login("13812345678", "secret1");
		nextScreen();
		boundTo();
		return Phone.start(new Intent(app, ActivityMeasureSynthetic.class));
	}

	/**
	 * The cast needs the id to name a TextView or a subclass such as Button, which is how the
	 * level buttons are read.
	 */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
