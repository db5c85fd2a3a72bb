/*
 * Robolectric end-to-end tests of the account screens against the simulated server from
 * AppTestBase. They cover registering, a taken phone number, login, login while another session is
 * active, password reset and an expired session. Helpers such as register, login, nextScreen and
 * server.dropSession come from the base class. Results are checked through started intents, toasts
 * and the rows read by AccountStatusDao.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welsavik.health.activity.ActivityEnvB;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountStatusDao;

import host.Phone;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register, login, reset password, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {


	@Test
	public void registerWithTheCodeFromTheSmsInbox() {
		register("13812345678", "secret1");
		// Registration leads straight to ActivityEnvB.
		assertEquals(ActivityEnvB.class.getName(), nextScreen().getComponent().getClassName());
		List<BeanSQLAccountStatus> rows = AccountStatusDao.listAllByUpdateTime(app.getDatabase());
		assertEquals(1, rows.size());
		assertEquals(100, rows.get(0).getStatus());
		assertEquals("13812345678", rows.get(0).getMobile());
		// The stored token must be exactly 32 characters long.
		assertEquals(32, rows.get(0).getAccountToken().length());
	}

	@Test
	public void registeringATakenPhoneShows461() {
		register("13812345678", "secret1");
		// Waits for the first registration's next screen, then clears it so the second attempt
		// starts clean.
		Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		shadowOf(app).clearNextStartedActivities();
		register("13812345678", "secret2");
		// The error is detected from the toast text that getErrorMessage maps from 461.
		Await.until(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains("已经注册"));
	}

	@Test
	public void logInOpensTheMenuWithTheAccountRead() {
		registered("13812345678", "secret1");
		// Dropping the session lets login go straight through instead of showing the prompt tested
		// below.
		server.dropSession("13812345678");
		login("13812345678", "secret1");
		Intent menu = nextScreen();
		assertEquals("action.to.activity.menu", menu.getAction());
		// The default of -1 would show up if the extra were missing.
		assertEquals(0, menu.getIntExtra("key_bind_bracelet", -1));
		BeanSQLAccountStatus row = AccountStatusDao.listActiveStatuses(app.getDatabase()).get(0);
		assertEquals("13812345678", row.getMobile());
		// An account info row must exist under the status row's uid; if it is absent, the test
		// fails on getUid.
		assertEquals(row.getUid(), com.welsavik.health.sql.dao.AccountInfoDao.getAccountInfo(app.getDatabase(), row.getUid()).getUid());
	}

	@Test
	public void logInWhileLoggedInElsewhereAsksThenForces() {
		registered("13812345678", "secret1");
		Activity screen = login("13812345678", "secret1");
		com.welsavik.health.activity.ActivityHealth login = (com.welsavik.health.activity.ActivityHealth) screen;
		// With the session still active, login shows the loading dialog with a confirm button, and
		// clicking it forces the login.
		Await.until(() -> login.mDialogLoading.isShowing()
				&& login.mDialogLoading.findViewById(R.id.id_btn_basic_dialog_determine) != null);
		login.mDialogLoading.findViewById(R.id.id_btn_basic_dialog_determine).performClick();
		assertEquals("action.to.activity.menu", nextScreen().getAction());
	}

	@Test
	public void resetPasswordFromLoginThenLogInWithIt() {
		registered("13812345678", "secret1");
		Activity login = Phone.start(new Intent("action.to.activity.login"));
		type(login, R.id.id_edt_username, "13812345678");
		// The forgot link opens the reset screen, where the phone number is typed again.
		login.findViewById(R.id.id_tv_forfet).performClick();
		Activity reset = Phone.start(nextScreen());
		type(reset, R.id.id_edt_phone, "13812345678");
		// Requests a code with the reset button and enters it in the verification field.
		codeFromSms(reset, R.id.id_btn_account_phone_reset, R.id.id_edt_reset_verification);
		type(reset, R.id.id_edt_reset_newpassword, "secret2");
		type(reset, R.id.id_edt_reset_confirmation_password, "secret2");
		tap(reset, R.id.id_btn_password_confirmation);
		// The reset counts as done once the screen is finishing.
		Await.until(reset::isFinishing);
		server.dropSession("13812345678");
		login("13812345678", "secret2");
		assertEquals("action.to.activity.menu", nextScreen().getAction());
	}

	@Test
	public void expiredSessionPromptLogsOutToMain() {
		registered("13812345678", "secret1");
		server.dropSession("13812345678");
		login("13812345678", "secret1");
		nextScreen();
		// Dropping the session after logging in makes the settings screen find it expired.
		server.dropSession("13812345678");
		Activity settings = Phone.start(new Intent(app, com.welsavik.health.activity.ActivitySetting.class));
		com.welsavik.health.activity.ActivityHealth screen = (com.welsavik.health.activity.ActivityHealth) settings;
		Await.until(() -> screen.mDialogLoading.isShowing()
				&& screen.mDialogLoading.findViewById(R.id.id_btn_basic_dialog_determine) != null);
		screen.mDialogLoading.findViewById(R.id.id_btn_basic_dialog_determine).performClick();
		assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
		// get(0) relies on the update-time ordering to pick the row changed by the logout.
		assertEquals(300, AccountStatusDao.listAllByUpdateTime(app.getDatabase()).get(0).getStatus());
	}
}
