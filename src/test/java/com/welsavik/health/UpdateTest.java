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

/** J9: the update check from Settings. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {
	private WebServer updates;

	@Before
	public void startUpdateService() throws Exception {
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
		Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_basic_dialog_determine).performClick();
		Intent install = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("http://fir.im/api/v2/app/install/YOUR_APP_ID?token=YOUR_API_TOKEN", install.getDataString());
	}

	@Test
	public void sameVersionSaysUpToDate() {
		updates.setVersionJson("{\"name\": \"Welsavik Health\", \"version\": 1, \"versionShort\": \"1.0\","
				+ " \"update_url\": \"\", \"changelog\": \"\"}");
		loggedIn();
		Activity settings = Phone.start(new Intent(app, ActivitySetting.class));
		settings.findViewById(R.id.id_rlyt_version_update).performClick();
		Await.until(() -> "你的版本是最新的不需要更新!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
