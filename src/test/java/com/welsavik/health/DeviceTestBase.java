package com.welsavik.health;

import android.app.Service;
import android.content.Intent;

import com.welsavik.health.sql.bean.BeanSQLAccountInfo;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountInfoDao;
import com.welsavik.health.sql.dao.AccountStatusDao;

import host.Band;
import host.Bao;
import host.DeviceStandIn;

import org.junit.Before;

/** A logged-in account whose band and environment monitor are bound and in reach. */
public abstract class DeviceTestBase {
	/**
	 * Shared by the status row and the info row, so the info lookup by uid finds the devices.
	 */
	public static final String UID = "00112233445566778899aabbccddeeff";
	protected final ApplicationHealth app = ApplicationHealth.getInstance();
	protected final Band band = new Band("C0:00:00:00:00:02", "WB000001");
	protected final Bao bao = new Bao("C0:00:00:00:00:01", "WH000001");

	@Before
	public void pairedDevices() {
		// A chained assignment sets both bound flags.
		band.bound = bao.bound = true;
		DeviceStandIn.install(app, band, bao);
		BeanSQLAccountStatus status = new BeanSQLAccountStatus();
		status.setUid(UID);
		status.setMobile("13812345678");
		status.setStatus(200);
		status.setAccountToken("0c0d");
		AccountStatusDao.saveAccountStatus(app.getDatabase(), status);
		BeanSQLAccountInfo info = new BeanSQLAccountInfo();
		info.setUid(UID);
		info.setDeviceIdBand(band.mac);
		info.setDeviceIdEnvbao(bao.mac);
		AccountInfoDao.saveAccountInfo(app.getDatabase(), info);
	}

	/** Starts the service as an Intent from outside the app would. */
	protected void start(Class<? extends Service> service) {
		// An explicit intent to the given service class inside the app.
		app.startService(new Intent(app, service));
	}
}
