/*
 * Uses the application's saveLog binder to call startSaveLog, checks that Service_SaveLog then has
 * a live thread, and checks that StopSaveLog makes that thread end within two seconds.
 */
package com.welsavik.health.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welsavik.health.ApplicationHealth;

import host.ServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The application's save-log connection starts and stops the service's thread. */
@RunWith(RobolectricTestRunner.class)
public class SaveLogTest {

	@Test
	public void saveLogBinderStartsAndStopsTheThread() throws Exception {
		ApplicationHealth app = ApplicationHealth.getInstance();
		// Runs the main looper's pending work so the service connection is delivered and saveLog
		// is set before it is used.
		ShadowLooper.idleMainLooper();
		assertNotNull(app.saveLog);
		app.saveLog.startSaveLog();
		Thread thread = ServiceHost.running(Service_SaveLog.class).thread;
		assertTrue(thread.isAlive());
		app.saveLog.StopSaveLog();
		thread.join(2000);
		assertFalse(thread.isAlive());
	}
}
