/*
 * Walks the main menu. It first opens on Home, where the automatic update check, answered by a
 * local web server, shows a dialog whose confirm button starts an install link. It then switches
 * through the tabs and checks the My page's account, binding and version texts and where each
 * entry leads. Next it follows the registration screen's declaration link. Finally it checks that
 * a destroyed menu is no longer registered on the BLE bus. nextScreen consumes started intents in
 * order, so each tap is read straight after it.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.valnobex.android.BleEventAdapter.BleLowLevelBus;
import com.welsavik.health.activity.ActivityAccountSettingResetPassword;
import com.welsavik.health.activity.ActivityEnvB;
import com.welsavik.health.activity.ActivityMenu;
import com.welsavik.health.activity.ActivityRegistration;
import com.welsavik.health.activity.ActivitySetting;
import com.welsavik.health.fragment.H5Fragment;
import com.welsavik.health.fragment.HomeFragment;
import com.welsavik.health.fragment.LocationFragment;
import com.welsavik.health.fragment.MyFragment;

import host.Phone;
import host.WebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The menu's tabs, My page and links, and its end; the automatic update check over https. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestBase {

	/**
	 * Returns the fragment currently held in the menu's content container, or null if none is
	 * there.
	 */
	private static Object shown(Activity menu) {
		return ((FragmentActivity) menu).getSupportFragmentManager().findFragmentById(R.id.id_rlyt_fragment);
	}

	/**
	 * Pairs a tap with the intent it started, so each assertion reads exactly the intent that tap
	 * produced.
	 */
	private Intent tapFor(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return nextScreen();
	}

	@Test
	public void tabsMyPageAndLinks() throws Exception {
		// The server runs only while the update dialog is handled, and finally stops it even when
		// an assertion fails.
		WebServer updates = new WebServer().start();
		try {
			Activity menu = menu("13812345678", "secret1");
			assertTrue(shown(menu) instanceof HomeFragment);
			// The update check answers asynchronously, so the test waits until its dialog is both
			// created and showing.
			Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_basic_dialog_determine).performClick();
			assertEquals("https://fir.im/api/v2/app/install/YOUR_FIR_APP_ID?token=YOUR_FIR_API_TOKEN",
					nextScreen().getDataString());
		} finally {
			updates.stop();
		}
		// A fresh menu is started by its action for the tab checks, after the update server has
		// been stopped.
		Activity menu = Phone.start(new Intent("action.to.activity.menu"));
		menu.findViewById(R.id.id_menu_rbtn_product).performClick();
		// Fragment switches settle asynchronously, so each tab is awaited before the next tap.
		Await.until(() -> shown(menu) instanceof H5Fragment);
		menu.findViewById(R.id.id_menu_rbtn_picture).performClick();
		Await.until(() -> shown(menu) instanceof LocationFragment);
		menu.findViewById(R.id.id_menu_rbtn_my).performClick();
		Await.until(() -> shown(menu) instanceof MyFragment);

		assertEquals("13812345678", ((android.widget.TextView) menu.findViewById(R.id.id_account_phone)).getText().toString());
		// No device is bound on this account, so the bind status shows the unbind text.
		assertEquals(app.getString(R.string.string_unbind),
				((android.widget.TextView) menu.findViewById(R.id.id_bind_status)).getText().toString());
		assertEquals("1.0", ((android.widget.TextView) menu.findViewById(R.id.id_version)).getText().toString());
		assertEquals("http://www.company.example/feedback", tapFor(menu, R.id.id_rlyt_feedback).getDataString());
		assertEquals(ActivitySetting.class.getName(), tapFor(menu, R.id.id_rlyt_setting).getComponent().getClassName());
		Intent pairing = tapFor(menu, R.id.relayout_device_pair);
		assertEquals(ActivityEnvB.class.getName(), pairing.getComponent().getClassName());
		// The pairing screen is opened with mGoMy set to true, and the password reset below with
		// stype 1.
		assertTrue(pairing.getBooleanExtra("mGoMy", false));
		Intent reset = tapFor(menu, R.id.id_rlyt_account_reset);
		assertEquals(ActivityAccountSettingResetPassword.class.getName(), reset.getComponent().getClassName());
		assertEquals(1, reset.getIntExtra("stype", 0));

		Activity registration = Phone.start(new Intent(app, ActivityRegistration.class));
		assertEquals("http://www.vendor.example/declaration.html", tapFor(registration, R.id.secret_textview).getDataString());
		// Drops any started intents these taps left behind.
		shadowOf(app).clearNextStartedActivities();

		// Destroyed, the menu lets go of the bus.
		ActivityMenu gone = Robolectric.buildActivity(ActivityMenu.class).setup().destroy().get();
		// The bus throws IllegalArgumentException for an object that is not registered, so the
		// throw shows destroy already unregistered the menu.
		assertThrows(IllegalArgumentException.class, () -> BleLowLevelBus.getInstance().unregister(gone));
	}
}
