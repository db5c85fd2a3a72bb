/*
 * Starts the WeChat entry activity twice. With a "show" request and extra info it toasts that
 * info. With no extras it opens the bootstrap activity.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welsavik.health.activity.ActivityBootstrap;
import com.welsavik.health.wxapi.WXEntryActivity;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat's two requests through the entry activity. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

	@Test
	public void showMessageToastsItsInfoAndGetMessageOpensTheApp() {
		Intent show = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra("wx_request", "show").putExtra("wx_ext_info", "measured 25.0");
		Phone.start(show);
		assertEquals("measured 25.0", ShadowToast.getTextOfLatestToast());

		// With no wx_request extra, the activity takes the path that starts ActivityBootstrap.
		Phone.start(new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class));
		Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActivityBootstrap.class.getName(), launch.getComponent().getClassName());
	}
}
