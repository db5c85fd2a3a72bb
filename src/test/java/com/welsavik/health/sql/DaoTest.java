/*
 * Runs the DAO helpers against a FinalDb database, dao.db, opened before each test. The tests
 * check which account-status rows count as active, their order by update time, partial updates and
 * deleting all accounts but one. They also check account-info lookup by uid, measurement history
 * by user and status, and the latest data time of one user's type.
 */
package com.welsavik.health.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsavik.health.sql.bean.BeanSQLAccountInfo;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.bean.BeanSQLData;
import com.welsavik.health.sql.bean.BeanSQL_MeasureHistory;
import com.welsavik.health.sql.dao.AccountInfoDao;
import com.welsavik.health.sql.dao.AccountStatusDao;
import com.welsavik.health.sql.dao.DataDao;
import com.welsavik.health.sql.dao.MeasureHistoryDao;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private FinalDb db;

	@Before
	public void open() {
		// Opens dao.db at schema version 18 with no upgrade listener.
		db = FinalDb.create(RuntimeEnvironment.getApplication(), "dao.db", true, 18, null);
	}

	private static BeanSQLAccountStatus status(String uid, int status, long utime) {
		BeanSQLAccountStatus row = new BeanSQLAccountStatus();
		row.setUid(uid);
		// The mobile ends in the uid's length, so "aa" gets 13800000002 and "bbb" 13800000003; the
		// check after the update relies on this.
		row.setMobile("1380000000" + uid.length());
		row.setStatus(status);
		row.setUpdated_at(utime);
		return row;
	}

	@Test
	public void statusRowsByActivityUserAndAge() {
		AccountStatusDao.saveAccountStatus(db, status("aa", 300, 20));
		AccountStatusDao.saveAccountStatus(db, status("bbb", 200, 10));
		// Only the status-200 row counts as active; the status-300 row is left out.
		assertEquals("bbb", AccountStatusDao.listActiveStatuses(db).get(0).getUid());
		assertEquals(1, AccountStatusDao.listActiveStatuses(db).size());
		// bbb, updated at 10, comes before aa at 20, so the oldest update comes first.
		assertEquals("bbb", AccountStatusDao.listAllByUpdateTime(db).get(0).getUid());

		BeanSQLAccountStatus update = new BeanSQLAccountStatus();
		update.setUid("aa");
		update.setStatus(200);
		update.setAccountToken("0a0b");
		// The update sets only uid, status and token; the mobile check below shows that fields
		// left unset keep their stored values.
		AccountStatusDao.updateAccountStatus(db, update);
		BeanSQLAccountStatus aa = AccountStatusDao.listByUserId(db, "aa").get(0);
		assertEquals(200, aa.getStatus());
		assertEquals("0a0b", aa.getAccountToken());
		assertEquals("13800000002", aa.getMobile());

		// Keeps aa's row and deletes every other account's row.
		AccountStatusDao.deleteOtherAccounts(db, "aa");
		List<BeanSQLAccountStatus> left = AccountStatusDao.listAllByUpdateTime(db);
		assertEquals(1, left.size());
		assertEquals("aa", left.get(0).getUid());
	}

	@Test
	public void accountInfoByUid() {
		// An unknown uid gives null.
		assertNull(AccountInfoDao.getAccountInfo(db, "cc"));
		BeanSQLAccountInfo info = new BeanSQLAccountInfo();
		info.setUid("cc");
		info.setDeviceIdEnvbao("AA:BB:CC:DD:EE:FF");
		AccountInfoDao.saveAccountInfo(db, info);
		assertEquals("AA:BB:CC:DD:EE:FF", AccountInfoDao.findDeviceIdEnvbao(db, "cc"));
	}

	private static BeanSQL_MeasureHistory history(String user, String mid, String time, int status) {
		BeanSQL_MeasureHistory row = new BeanSQL_MeasureHistory();
		row.setUserid(user);
		row.setMid(mid);
		row.setTime(time);
		row.setStatus(status);
		return row;
	}

	@Test
	public void historyByUserAndStatusNewestFirst() {
		// Saved out of order; listByUser must return u1's three rows newest first by their time
		// text (mids 2, 3, 1) and leave out u2's.
		MeasureHistoryDao.saveMeasureHistory(db, history("u1", "1", "2026年12月01日 08时00分00秒", 2));
		MeasureHistoryDao.saveMeasureHistory(db, history("u1", "2", "2026年12月03日 08时00分00秒", 1));
		MeasureHistoryDao.saveMeasureHistory(db, history("u1", "3", "2026年12月02日 08时00分00秒", 2));
		MeasureHistoryDao.saveMeasureHistory(db, history("u2", "4", "2026年12月04日 08时00分00秒", 2));
		List<BeanSQL_MeasureHistory> all = MeasureHistoryDao.listByUser(db, "u1");
		assertEquals(3, all.size());
		assertEquals("2", all.get(0).getMid());
		assertEquals("1", all.get(2).getMid());
		// Status 2 keeps mids 1 and 3, newest first, so 3 leads.
		List<BeanSQL_MeasureHistory> shared = MeasureHistoryDao.listByUserAndStatus(db, "u1", 2);
		assertEquals(2, shared.size());
		assertEquals("3", shared.get(0).getMid());
	}

	@Test
	public void latestDataTimeOfAUsersType() {
		// With no matching rows the result is 0.
		assertEquals(0, DataDao.getLatestSysTime(db, "u1", 3));
		for (long t : new long[] { 5000, 9000, 7000 }) {
			BeanSQLData data = new BeanSQLData();
			data.setUid("u1");
			data.setType(3);
			data.setSys_time(new Date(t));
			DataDao.saveData(db, data);
		}
		BeanSQLData other = new BeanSQLData();
		other.setUid("u1");
		other.setType(4);
		other.setSys_time(new Date(99000));
		DataDao.saveData(db, other);
		// 9000 is the largest type-3 time even though it was saved second; the type-4 row at 99000
		// is ignored.
		assertEquals(9000, DataDao.getLatestSysTime(db, "u1", 3));
		assertTrue(DataDao.getLatestSysTime(db, "u2", 3) == 0);
	}
}
