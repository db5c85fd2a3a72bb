package com.welsavik.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welsavik.health.activity.ActivityEnvB;
import com.welsavik.health.activity.ActivityRegistration;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountStatusDao;

import host.AppServer;
import host.Phone;
import host.SmsInbox;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J3 register, J4 login, J6 change phone, J7 reset password, J8 logout and expiry. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private final ApplicationHealth app = ApplicationHealth.getInstance();
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		server = new AppServer((phone, text) -> {
			android.content.ContentValues sms = new android.content.ContentValues();
			sms.put("address", "10690000");
			sms.put("body", text);
			app.getContentResolver().insert(SmsInbox.INBOX, sms);
		}).start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void tap(Activity activity, int id) {
		assertTrue(activity.findViewById(id).isClickable());
		activity.findViewById(id).performClick();
	}

	private Activity register(String phone, String password) {
		Activity screen = Phone.start(new Intent(app, ActivityRegistration.class));
		type(screen, R.id.id_edt_registration_phone, phone);
		tap(screen, R.id.id_btn_obtain);
		EditText code = (EditText) screen.findViewById(R.id.id_edt_registration_verification);
		Await.until(() -> code.getText().length() == 6);
		type(screen, R.id.id_edt_registration_initialpassword, password);
		screen.findViewById(R.id.id_cbk_registration_hook).performClick();
		tap(screen, R.id.id_btn_registration);
		return screen;
	}

	@Test
	public void registerWithTheCodeFromTheSmsInbox() {
		Activity screen = register("13812345678", "secret1");
		Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(ActivityEnvB.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		List<BeanSQLAccountStatus> rows = AccountStatusDao.listAllByUpdateTime(app.getDatabase());
		assertEquals(1, rows.size());
		assertEquals(100, rows.get(0).getStatus());
		assertEquals("13812345678", rows.get(0).getMobile());
		assertEquals(32, rows.get(0).getAccountToken().length());
	}

	@Test
	public void registeringATakenPhoneShows461() {
		register("13812345678", "secret1");
		Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		shadowOf(app).clearNextStartedActivities();
		register("13812345678", "secret2");
		Await.until(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains("已经注册"));
	}

	private Intent nextScreen() {
		Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	private Activity login(String phone, String password) {
		Activity screen = Phone.start(new Intent("action.to.activity.login"));
		type(screen, R.id.id_edt_username, phone);
		type(screen, R.id.id_edt_password, password);
		tap(screen, R.id.id_btn_login);
		return screen;
	}

	private void registered(String phone, String password) {
		register(phone, password);
		nextScreen();
		shadowOf(app).clearNextStartedActivities();
	}

	@Test
	public void logInOpensTheMenuWithTheAccountRead() {
		registered("13812345678", "secret1");
		server.dropSession("13812345678");
		login("13812345678", "secret1");
		Intent menu = nextScreen();
		assertEquals("action.to.activity.menu", menu.getAction());
		assertEquals(0, menu.getIntExtra("key_bind_bracelet", -1));
		BeanSQLAccountStatus row = AccountStatusDao.listActiveStatuses(app.getDatabase()).get(0);
		assertEquals("13812345678", row.getMobile());
		assertEquals(row.getUid(), com.welsavik.health.sql.dao.AccountInfoDao.getAccountInfo(app.getDatabase(), row.getUid()).getUid());
	}

	@Test
	public void logInWhileLoggedInElsewhereAsksThenForces() {
		registered("13812345678", "secret1");
		Activity screen = login("13812345678", "secret1");
		com.welsavik.health.activity.ActivityHealth login = (com.welsavik.health.activity.ActivityHealth) screen;
		Await.until(() -> login.mDialogLoading.isShowing()
				&& login.mDialogLoading.findViewById(R.id.id_btn_basic_dialog_determine) != null);
		login.mDialogLoading.findViewById(R.id.id_btn_basic_dialog_determine).performClick();
		assertEquals("action.to.activity.menu", nextScreen().getAction());
	}
}
