/*
 * A timer task that logs a timeout line and cancels the notification with its stored ID, using the
 * receiver's notificationManager, which showNotification sets before scheduling this task.
 */
package com.welsavik.health.brodcast;

import com.welsavik.health.util.BleLog;

import java.util.TimerTask;

class NotificationTimeoutTask extends TimerTask {

	final BroadCastReceiveForReceiveWarningMessage receiver;
	private final int notificationId;

	NotificationTimeoutTask(BroadCastReceiveForReceiveWarningMessage receiver, int notificationId) {
		this.receiver = receiver;
		this.notificationId = notificationId;
	}

	@Override
	public void run() {
		BleLog.info("BroadCastReceiveForReceiveWarningMessage", "notification time out cancle");
		receiver.notificationManager.cancel(notificationId);
	}
}
