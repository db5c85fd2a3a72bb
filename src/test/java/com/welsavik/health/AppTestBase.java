/*
 * Base for end-to-end app tests under Robolectric. Before each test it starts an AppServer whose
 * SMS gateway writes texts into a local SMS provider, and it stops the server after each test, so
 * helpers that talk to the server only work inside a test method. The helpers drive screens by
 * view id the way a user would. Higher ones build on lower ones: register types a phone number,
 * waits for the SMS code and submits. Registered and menu then use up the started-activity queue,
 * so a later nextScreen call sees only the screen that follows.
 */
package com.welsavik.health;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;

import com.welsavik.health.activity.ActivityRegistration;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountStatusDao;

import host.AppServer;
import host.Phone;
import host.SmsInbox;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** The app server with its SMS gateway to the phone's inbox, and the steps a user takes. */
public abstract class AppTestBase {
	protected final ApplicationHealth app = ApplicationHealth.getInstance();
	protected AppServer server;
	private static final android.net.Uri SMS = android.net.Uri.parse("content://sms/");
	/**
	 * Observer count on the SMS URI seen at the last delivery, starting at 0, so the first text
	 * needs at least one observer. It is volatile because the server's callback may write it off
	 * the test thread.
	 */
	private volatile int listening;

	@Before
	public void startServer() throws Exception {
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		server = new AppServer((phone, text) -> deliverWhenListening(text)).start();
	}

	/**
	 * The gateway puts the text into the inbox once the app listens for it: one observer on
	 * content://sms/ more than at the last text, as each code request that succeeds registers one.
	 */
	private void deliverWhenListening(String text) {
		// The wait is capped at 10 s, and after the cap the text is inserted anyway. Example: if
		// the last delivery saw 1 observer, the loop ends once the next code request brings
		// observers() to 2.
		long end = System.currentTimeMillis() + 10000;
		while (observers() <= listening && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// On interrupt the text is dropped, not delivered.
				return;
			}
		}
		// Remembers the current count so the next text waits for yet another registration.
		listening = observers();
		ContentValues sms = new ContentValues();
		sms.put("address", "10690000");
		sms.put("body", text);
		app.getContentResolver().insert(SmsInbox.INBOX, sms);
	}

	private int observers() {
		return shadowOf(app.getContentResolver()).getContentObservers(SMS).size();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void tap(Activity activity, int id) {
		// Fails the test if the view is not clickable, instead of clicking it regardless.
		assertTrue(activity.findViewById(id).isClickable());
		activity.findViewById(id).performClick();
	}

	/** Taps the view that shows the text. */
	protected static void tapText(Activity activity, String text) {
		java.util.ArrayList<android.view.View> views = new java.util.ArrayList<android.view.View>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, android.view.View.FIND_VIEWS_WITH_TEXT);
		// Only the first match is clicked; an empty list throws IndexOutOfBoundsException.
		views.get(0).performClick();
	}

	protected Intent nextScreen() {
		// Waits for a started activity, then pops it, so successive calls return started screens
		// in order.
		Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	/** Taps the button and waits until the SMS inbox fills the code field. */
	protected static void codeFromSms(Activity screen, int button, int codeField) {
		tap(screen, button);
		EditText code = (EditText) screen.findViewById(codeField);
		// The field counts as filled once it holds six characters.
		Await.until(() -> code.getText().length() == 6);
	}

	protected Activity register(String phone, String password) {
		Activity screen = Phone.start(new Intent(app, ActivityRegistration.class));
		type(screen, R.id.id_edt_registration_phone, phone);
		codeFromSms(screen, R.id.id_btn_obtain, R.id.id_edt_registration_verification);
		type(screen, R.id.id_edt_registration_initialpassword, password);
		// The agreement checkbox is clicked without the clickable assertion that tap makes.
		screen.findViewById(R.id.id_cbk_registration_hook).performClick();
		tap(screen, R.id.id_btn_registration);
		return screen;
	}

	protected void registered(String phone, String password) {
		register(phone, password);
		nextScreen();
		// Clears any further queued starts so later nextScreen calls see only screens started
		// after registration.
		shadowOf(app).clearNextStartedActivities();
	}

	protected Activity login(String phone, String password) {
		// Implicit action, resolved through the manifest; ManifestTest checks where it lands.
		Activity screen = Phone.start(new Intent("action.to.activity.login"));
		type(screen, R.id.id_edt_username, phone);
		type(screen, R.id.id_edt_password, password);
		tap(screen, R.id.id_btn_login);
		return screen;
	}

	/** A logged-in account stored on the phone, as after a login. */
	protected BeanSQLAccountStatus loggedIn() {
		BeanSQLAccountStatus row = new BeanSQLAccountStatus();
		// Fixed values written straight to the database without the server; GestureTest compares
		// against this mobile.
		row.setUid("0a0b");
		row.setMobile("13812345678");
		row.setStatus(200);
		row.setAccountToken("0c0d");
		AccountStatusDao.saveAccountStatus(app.getDatabase(), row);
		return row;
	}

	/** Registered elsewhere, logged in here, with the menu open. */
	protected Activity menu(String phone, String password) {
		registered(phone, password);
		// The server drops the registration session before the login.
		server.dropSession(phone);
		login(phone, password);
		return Phone.start(nextScreen());
	}

	/** The menu with its My tab open. */
	protected Activity myPage(String phone, String password) {
		Activity menu = menu(phone, password);
		menu.findViewById(R.id.id_menu_rbtn_my).performClick();
		// The tab's views are not there at once after the click, so the test waits for the exit
		// button.
		Await.until(() -> menu.findViewById(R.id.id_btn_exit) != null);
		return menu;
	}
}
