/*
 * Checks the version check from Settings against a local web server that answers the version
 * query. With the server's default answer, a dialog offers an install link opened by a view
 * intent. With a version JSON equal to the app's "1.0", a toast reports the app is up to date. A
 * third test taps the My page's check, then switches to Home, and still expects that toast. The
 * server is started before and stopped after each test.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.welsavik.health.activity.ActivitySetting;

import host.Phone;
import host.WebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check from Settings. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {
	private WebServer updates;

	@Before
	public void startUpdateService() throws Exception {
		// A new server per test, so a version JSON set in one test never carries into another.
		updates = new WebServer().start();
	}

	@After
	public void stopUpdateService() {
		updates.stop();
	}

	@Test
	public void newerVersionOffersTheInstallLink() {
		loggedIn();
		Activity settings = Phone.start(new Intent(app, ActivitySetting.class));
		settings.findViewById(R.id.id_rlyt_version_update).performClick();
		// The wait checks the prompt text as well, not just for any showing dialog.
		Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& "有新版本 请更新".equals(((android.widget.TextView) ShadowDialog.getLatestDialog()
						.findViewById(R.id.id_tv_basic_dialog_prompt)).getText().toString()));
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_basic_dialog_determine).performClick();
		Intent install = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("https://fir.im/api/v2/app/install/YOUR_APP_ID?token=YOUR_API_TOKEN", install.getDataString());
	}

	private void sameVersion() {
		// Version 1 and "1.0" match the version the My page shows in MenuTest, so the app counts
		// as current.
		updates.setVersionJson("{\"name\": \"Welsavik Health\", \"version\": 1, \"versionShort\": \"1.0\","
				+ " \"update_url\": \"\", \"changelog\": \"\"}");
	}

	@Test
	public void sameVersionSaysUpToDate() {
		sameVersion();
		loggedIn();
		Activity settings = Phone.start(new Intent(app, ActivitySetting.class));
		settings.findViewById(R.id.id_rlyt_version_update).performClick();
		Await.until(() -> "你的版本是最新的不需要更新!".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The My page's check, answered after the user has moved on to another tab. */
	@Test
	public void myPageCheckAnsweredAfterLeavingThePage() {
		sameVersion();
		Activity menu = myPage("13812345678", "secret1");
		menu.findViewById(R.id.id_rlyt_version_update).performClick();
		// Switching to Home before the answer arrives checks that the toast still appears once the
		// My page is gone.
		menu.findViewById(R.id.id_menu_rbtn_home).performClick();
		Await.until(() -> app.getString(R.string.str_already_last_version).equals(ShadowToast.getTextOfLatestToast()));
	}
}
