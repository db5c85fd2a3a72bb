/*
 * From the My tab, opens the change-phone screen and enters a new number. It gets the new number's
 * code by SMS, confirms with the password and waits for the active account row to carry the new
 * number. Logging in with the new number must then lead to the menu.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.welsavik.health.sql.dao.AccountStatusDao;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change phone from My, then log in with the new number. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest extends AppTestBase {
	@Test
	public void changePhoneFromMyThenLogInWithTheNewOne() {
		Activity menu = myPage("13812345678", "secret1");
		menu.findViewById(R.id.id_rlyt_account_phone).performClick();
		Activity change = Phone.start(nextScreen());
		type(change, R.id.id_edt_newphone_new, "13987654321");
		codeFromSms(change, R.id.id_btn_account_phone, R.id.id_edt_newphone_verification);
		type(change, R.id.id_edt_newphone_password, "secret1");
		change.findViewById(R.id.id_btn_newphone_confirmation).performClick();
		// The change is saved asynchronously, so the test polls the first active status row.
		Await.until(() -> "13987654321".equals(AccountStatusDao.listActiveStatuses(app.getDatabase()).get(0).getMobile()));
		// The server drops the new number's session so the login that follows starts without it.
		server.dropSession("13987654321");
		login("13987654321", "secret1");
		assertEquals("action.to.activity.menu", nextScreen().getAction());
	}
}
