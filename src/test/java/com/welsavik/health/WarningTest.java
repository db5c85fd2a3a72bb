/*
 * Binds a monitor, waits for the app's own monitor service and starts its GATT link with a 16-byte
 * uid. It then raises the PM reading above a PM limit. It checks that a notification appears under
 * id 1 << PM, with its ticker, its content and the extra carried by its pending intent. Finally it
 * checks that the notification is later removed with no action.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.valnobex.android.BleEventAdapter.BleServiceController;
import com.valnobex.android.BleEventAdapter.service.gatt.BaoGattService;
import com.welsavik.health.util.BleUtils;

import host.Bao;
import host.DeviceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** A value over its limit on the monitor becomes a notification that goes away by itself. */
@RunWith(RobolectricTestRunner.class)
public class WarningTest {
	private final ApplicationHealth app = ApplicationHealth.getInstance();
	/**
	 * Held in a field so the waiting lambda can assign it, since locals captured by a lambda must
	 * be effectively final.
	 */
	private BaoGattService service;

	@Test
	public void warningNamesTheValueOverItsLimitThenGoes() {
		Bao bao = new Bao("C0:00:00:00:00:01", "WH000001");
		bao.bound = true;
		DeviceStandIn.install(app, bao);
		// The app's own link to the monitor's service, with no one logged in.
		Await.until(() -> (service = app.getBaoService()) != null);
		// The uid is set before the link starts; no account is logged in here.
		service.setmUid(new byte[16]);
		BleServiceController.getInstance().setDevice(bao.device());
		BleServiceController.getInstance().startGattService(app, bao.device(), BleUtils.typeBao);
		// Waiting for the first command makes sure the link is up before any value changes.
		Await.until(() -> !bao.commands.isEmpty());

		// The limit is set first and the reading second, so 180 against 150 is a change across the
		// limit.
		bao.limits[DeviceStandIn.PM] = 150;
		bao.set(DeviceStandIn.PM, 180);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Each value's warning has its own id, 1 shifted left by the value's index, so warnings
		// for different values never replace one another.
		Await.until(() -> notifications.getNotification(1 << DeviceStandIn.PM) != null);
		Notification warning = notifications.getNotification(1 << DeviceStandIn.PM);
		assertTrue(warning.tickerText.toString().startsWith("小七提醒"));
		assertEquals("PM  超标了！", shadowOf(warning).getContentText().toString());
		assertEquals("PM  超标了！", shadowOf(warning.contentIntent).getSavedIntent().getStringExtra("NOTIFICATION_CONTENT"));
		// Nothing is tapped here, so the removal has to come from the app itself.
		Await.until(() -> notifications.getNotification(1 << DeviceStandIn.PM) == null);
	}
}
