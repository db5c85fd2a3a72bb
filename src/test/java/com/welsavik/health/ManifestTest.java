/*
 * Resolves each implicit action through the PackageManager and checks which activity or receiver
 * class it reaches.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

	private String activityFor(String action) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// A missing match returns null here, and the test then fails with a NullPointerException.
		return pm.resolveActivity(new Intent(action), 0).activityInfo.name;
	}

	@Test
	public void implicitActionsResolveToTheirScreens() {
		assertEquals("com.welsavik.health.MainActivity", activityFor("action.to.activity.main"));
		assertEquals("com.welsavik.health.activity.ActivityLogin", activityFor("action.to.activity.login"));
		assertEquals("com.welsavik.health.activity.ActivityLocusPassword", activityFor("action.to.activity.local.password"));
		assertEquals("com.welsavik.health.activity.ActivityMenu", activityFor("action.to.activity.menu"));
		assertEquals("com.welsavik.health.activity.ActivityBootstrap",
				activityFor("com.welsavik.health.action.to.show.notification"));
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		assertEquals("com.welsavik.health.brodcast.BroadCastReceiveForReceiveWarningMessage",
				pm.queryBroadcastReceivers(new Intent("com.welsavik.brodcast.warning"), 0).get(0).activityInfo.name);
	}
}
