/*
 * Checks where the launcher sends the user, given stored account rows, account info and
 * preferences. It also checks how the guide pager's dots and buttons behave. Each test writes its
 * database state directly through the DAOs. launched then starts the launcher intent and returns
 * the next intent it started. The class extends no test base, and the first test relies on no
 * account rows existing.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.welsavik.health.activity.ActivityLogin;
import com.welsavik.health.activity.ActivityRegistration;
import com.welsavik.health.sql.bean.BeanSQLAccountInfo;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountInfoDao;
import com.welsavik.health.sql.dao.AccountStatusDao;
import com.welsavik.health.util.AppPrefs;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Routing from the launcher, and the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final ApplicationHealth app = ApplicationHealth.getInstance();

	/**
	 * Saves only a status row with the given uid, mobile and status code, with no account info, so
	 * routing sees an account without a device until a test adds one.
	 */
	private void account(String uid, String mobile, int status) {
		BeanSQLAccountStatus row = new BeanSQLAccountStatus();
		row.setUid(uid);
		row.setMobile(mobile);
		row.setStatus(status);
		row.setAccountToken("00");
		AccountStatusDao.saveAccountStatus(app.getDatabase(), row);
	}

	/** The screen the launcher leads to, and the intent that asked for it. */
	private Intent launched() {
		// Limiting the launcher intent to this package makes it resolve to the app's own launcher
		// activity.
		Phone.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void noAccountOpensTheGuide() {
		Intent next = launched();
		assertEquals("action.to.activity.main", next.getAction());
		assertTrue(next.getBooleanExtra("need_guide", false));
	}

	@Test
	public void loggedOutOrRegisteringAccountOpensMainWithItsMobile() {
		// A single row with status 300 leads to main, passing its mobile, with the guide flag
		// false.
		account("a1", "13800000001", 300);
		Intent next = launched();
		assertEquals("action.to.activity.main", next.getAction());
		assertEquals("13800000001", next.getStringExtra("CONSTANTS_INTENT_PARAM_USERMOBILE"));
		assertFalse(next.getBooleanExtra("need_guide", true));
	}

	@Test
	public void twoAccountsOpenLogin() {
		account("a1", "13800000001", 300);
		// With two rows, login opens even though one of them has status 200.
		account("a2", "13800000002", 200);
		assertEquals("action.to.activity.login", launched().getAction());
	}

	@Test
	public void loggedInAccountRoutesLocallyOrThroughItsGesture() {
		account("a3", "13800000003", 200);
		// Status 200 with no account info routes to login.
		assertEquals("action.to.activity.login", launched().getAction());

		BeanSQLAccountInfo info = new BeanSQLAccountInfo();
		info.setUid("a3");
		info.setDeviceIdEnvbao("C0:00:00:00:00:01");
		AccountInfoDao.saveAccountInfo(app.getDatabase(), info);
		// Once account info with a monitor MAC exists for the same uid, the same launch routes to
		// the menu with key_bind_bracelet set to 4.
		Intent menu = launched();
		assertEquals("action.to.activity.menu", menu.getAction());
		assertEquals(4, menu.getIntExtra("key_bind_bracelet", -1));

		// A stored user value in the preferences takes priority over the menu and opens the local
		// password screen, carrying the mobile.
		AppPrefs.getInstance(app).setUserValue("0124");
		Intent gesture = launched();
		assertEquals("action.to.activity.local.password", gesture.getAction());
		assertEquals("13800000003", gesture.getStringExtra("CONSTANTS_INTENT_PARAM_USERMOBILE"));
	}

	@Test
	public void guidePagingMovesTheDotsAndTheButtonsOpenTheirScreens() {
		Activity main = Phone.launch();
		assertEquals(MainActivity.class, main.getClass());
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_lead);
		// Index 2 is the third page, so the third dot must show the focused drawable and the first
		// the unfocused one.
		pager.setCurrentItem(2);
		assertEquals(R.drawable.image_point_f, dot(main, R.id.lead_img_point_3));
		assertEquals(R.drawable.image_point_nf, dot(main, R.id.lead_img_point_1));

		main.findViewById(R.id.new_user_btn).performClick();
		assertEquals(ActivityRegistration.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// A fresh main screen is started by its action, so the login button is tapped on a screen
		// of its own.
		Activity again = Phone.start(new Intent("action.to.activity.main"));
		again.findViewById(R.id.login_btn).performClick();
		assertEquals(ActivityLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Drawables are compared by the resource id they were created from, not by instance.
	 */
	private static int dot(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
