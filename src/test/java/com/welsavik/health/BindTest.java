package com.welsavik.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.widget.Button;

import com.valnobex.android.BleEventAdapter.BleLowLevelBus;
import com.welsavik.health.activity.ActivityEnvB;
import com.welsavik.health.api.ServerApi;
import com.welsavik.health.sql.bean.BeanSQLAccountInfo;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountInfoDao;
import com.welsavik.health.sql.dao.AccountStatusDao;

import host.Bao;
import host.DeviceStandIn;
import host.Phone;

import net.tsz.afinal.http.AjaxCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valbeno.message.MessageUtil;
import valbeno.message.Messages.Account;
import valbeno.message.Messages.ResponseMessage;

/** Bind the environment monitor right after registering, then on to the menu. */
@RunWith(RobolectricTestRunner.class)
public class BindTest extends AppTestBase {

	@Test
	public void bindFromRegistrationToTheMenu() throws Exception {
		Bao bao = new Bao("C0:00:00:00:00:01", "WH000001");
		DeviceStandIn.install(app, bao);
		register("13812345678", "secret1");
		Activity bind = Phone.start(nextScreen());
		Button done = (Button) bind.findViewById(R.id.cancle_btn);
		Await.until(() -> bao.bound && app.getString(R.string.str_over).equals(done.getText().toString()));
		// The newest status row by update time, which registration just wrote.
		BeanSQLAccountStatus status = AccountStatusDao.listAllByUpdateTime(app.getDatabase()).get(0);
		BeanSQLAccountInfo info = AccountInfoDao.getAccountInfo(app.getDatabase(), status.getUid());
		assertEquals(bao.mac, info.getDeviceIdEnvbao());
		assertEquals("WH000001", info.getDevicesn());
		// The mcuno is only checked for length 16.
		assertEquals(16, info.getMcuno().length());

		// The server copy updates after the local save, so the test polls it before reading.
		Await.until(() -> bao.mac.equals(serverAccount(status.getAccountToken()).getDeviceIdEnvbao().toStringUtf8()));
		Account account = serverAccount(status.getAccountToken());
		assertEquals("WH000001", account.getDeviceIdBand().toStringUtf8());
		// The server account carries the local mcuno in its email field.
		assertEquals(info.getMcuno(), account.getEmail());

		done.performClick();
		assertEquals("action.to.activity.menu", nextScreen().getAction());
		assertEquals(200, AccountStatusDao.listAllByUpdateTime(app.getDatabase()).get(0).getStatus());

		// Destroyed by the system rather than left, the pairing screen lets go of the bus.
		ActivityEnvB pairing = Robolectric.buildActivity(ActivityEnvB.class,
				new android.content.Intent().putExtra("mGoMy", true)).setup().destroy().get();
		// Expecting the exception relies on unregister refusing an object it no longer holds.
		assertThrows(IllegalArgumentException.class, () -> BleLowLevelBus.getInstance().unregister(pairing));
	}

	/** The account as the server holds it. */
	private Account serverAccount(String token) {
		// A one-element array lets the callback set the result. Only onSuccess is overridden, so a
		// failure leaves null and Await times out.
		Account[] account = { null };
		try {
			ServerApi.readAccount(app.httpClient, MessageUtil.fromHex(token), new AjaxCallBack<ResponseMessage>() {
				@Override
				public void onSuccess(ResponseMessage t) {
					account[0] = t.getAccount();
				}
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Await.until(() -> account[0] != null);
		return account[0];
	}
}
