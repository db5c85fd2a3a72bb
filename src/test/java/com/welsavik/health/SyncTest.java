/*
 * Gives the account a band and a monitor, each holding eight stored records, and binds both at the
 * server. It marks both types as last synced an hour ago, then logs in and waits for one full
 * background polling cycle. Each type should then hold five rows, the newest exactly an hour after
 * the mark. The polling cycle is read from ApplicationHealth.pollingState, which goes to 2 and
 * then back to 1.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavik.health.api.ServerApi;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.bean.BeanSQLData;
import com.welsavik.health.sql.dao.AccountStatusDao;
import com.welsavik.health.sql.dao.DataDao;
import com.welsavik.health.util.BleUtils;

import host.Band;
import host.Bao;
import host.DeviceStandIn;
import host.Phone;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valbeno.message.MessageUtil;
import valbeno.message.Messages.ResponseMessage;

/** A logged-in app syncs the band's, then the bao's stored records in the background. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTestBase {

	/**
	 * Record i holds the bytes i, 0x11, 0x22, so records differ only in their first byte.
	 */
	private static void records(DeviceStandIn device, int count) {
		for (int i = 0; i < count; i++) {
			device.records.add(new byte[] { (byte) i, 0x11, 0x22 });
		}
	}

	/**
	 * Saves one row with status 2 and the given time, used as the last-synced mark for that type.
	 */
	private void lastSynced(String uid, int type, long time) {
		BeanSQLData data = new BeanSQLData();
		data.setUid(uid);
		data.setType(type);
		data.setSys_time(new Date(time));
		data.setStatus(2);
		DataDao.saveData(app.getDatabase(), data);
	}

	@Test
	public void bandThenBaoRecordsAreStored() {
		Band band = new Band("C0:00:00:00:00:02", "WB000001");
		Bao bao = new Bao("C0:00:00:00:00:01", "WH000001");
		band.bound = bao.bound = true;
		records(band, 8);
		records(bao, 8);
		DeviceStandIn.install(app, band, bao);
		registered("13812345678", "secret1");
		BeanSQLAccountStatus status = AccountStatusDao.listAllByUpdateTime(app.getDatabase()).get(0);
		boolean[] updated = { false };
		// The account's token is stored as hex and turned back into bytes. Both MACs are sent in
		// one update, and the test waits for its success before going on.
		ServerApi.updateAccount(app.httpClient, MessageUtil.fromHex(status.getAccountToken()), bao.mac, band.mac, "", 1,
				new AjaxCallBack<ResponseMessage>() {
					@Override
					public void onSuccess(ResponseMessage t) {
						updated[0] = true;
					}
				});
		Await.until(() -> updated[0]);
		// Truncates the current time to the minute, then subtracts an hour; for example 10:37:42
		// becomes 10:37:00 and then 09:37:00.
		long hourAgo = new Date(new Date().getTime() / 60000 * 60000 - 60 * 60000).getTime();
		lastSynced(status.getUid(), BleUtils.typeBand, hourAgo);
		lastSynced(status.getUid(), BleUtils.typeBao, hourAgo);
		// A fresh login runs with both devices bound and both sync marks in place.
		server.dropSession("13812345678");
		login("13812345678", "secret1");
		Phone.start(nextScreen());

		// Waiting for 2 first ensures the next wait for 1 sees a finished cycle, not the state
		// before polling began.
		Await.until(() -> ApplicationHealth.pollingState == 2);
		Await.until(() -> ApplicationHealth.pollingState == 1
				&& DataDao.getLatestSysTime(app.getDatabase(), status.getUid(), BleUtils.typeBao) > hourAgo, 60000);
		for (int type : new int[] { BleUtils.typeBand, BleUtils.typeBao }) {
			List<BeanSQLData> rows = app.getDatabase().findAllByWhere(BeanSQLData.class,
					"uid = '" + status.getUid() + "' AND type='" + type + "' ORDER BY sys_time DESC");
			assertEquals(5, rows.size());
			// Mark plus one hour is the truncated current minute, so the newest row is dated at
			// the minute the test started from.
			assertEquals(hourAgo + 60 * 60000, rows.get(0).getSys_time().getTime());
			assertTrue(rows.get(0).getSys_content().startsWith("000700"));
		}
		// The filter keeps only commands whose second byte is 0x02, so this passes only if the
		// band received one; get throws otherwise.
		assertEquals(0x02, band.commands.stream().filter(c -> c[1] == 0x02).findFirst().get()[1]);
	}
}
