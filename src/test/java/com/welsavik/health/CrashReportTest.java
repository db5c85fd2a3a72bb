/*
 * Reads ShadowLog entries under tag CrashReport to check that app startup logged exactly one init.
 * It then calls CommonUtil.initCrashReport with another id and checks that the already-inited
 * message appears once, the init count stays at one, and the app id is unchanged.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;

import com.tencent.bugly.proguard.al;
import com.welsavik.health.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The app starts with the crash report initialised once; a second init does nothing. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	private long logged(String message) {
		// Counts log entries whose message matches exactly.
		return ShadowLog.getLogsForTag("CrashReport").stream().filter(item -> item.msg.equals(message)).count();
	}

	@Test
	public void theAppInitialisesTheCrashReportOnceAndASecondInitKeepsTheFirstId() {
		ApplicationHealth app = ApplicationHealth.getInstance();
		assertEquals(1, logged("crash report inited!"));
		assertEquals("YOUR_CRASH_REPORT_APP_ID", al.a(app).appId);

		// A second init with a different id; the assertions below show it has no effect.
		CommonUtil.initCrashReport("another");
		assertEquals(1, logged("already inited ! nothing to do !"));
		assertEquals(1, logged("crash report inited!"));
		assertEquals("YOUR_CRASH_REPORT_APP_ID", al.a(app).appId);
	}
}
