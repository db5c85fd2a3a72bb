/*
 * From the My tab, confirms logout and waits for the app to call System.exit. It then checks that
 * the status row is 300 and that a ping with the old token fails with 462.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.welsavik.health.sql.dao.AccountStatusDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log out from My. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTestBase {
	@Test
	public void logoutFromMyEndsTheSessionAndTheApp() {
		Activity menu = myPage("13812345678", "secret1");
		// The token is read before logout, while the row is still active.
		String token = AccountStatusDao.listActiveStatuses(app.getDatabase()).get(0).getAccountToken();
		menu.findViewById(R.id.id_btn_exit).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.id_btn_basic_dialog_determine).performClick();
		ExitTrap.awaitExit();
		assertEquals(300, AccountStatusDao.listAllByUpdateTime(app.getDatabase()).get(0).getStatus());
		assertEquals(462, ping(token));
	}

	private int ping(String token) {
		// -1 means neither callback has run yet; success sets 200, and failure sets the error
		// number.
		int[] status = { -1 };
		try {
			com.welsavik.health.api.ServerApi.ping(app.httpClient, valbeno.message.MessageUtil.fromHex(token),
					new net.tsz.afinal.http.AjaxCallBack<valbeno.message.Messages.ResponseMessage>() {
						@Override
						public void onSuccess(valbeno.message.Messages.ResponseMessage t) {
							status[0] = 200;
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							status[0] = errorNo;
						}
					});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Await.until(() -> status[0] != -1);
		return status[0];
	}
}
