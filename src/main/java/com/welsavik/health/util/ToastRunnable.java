/*
 * Shows a short toast for the given string resource when run; run it on the UI thread, for example
 * through Activity.runOnUiThread.
 */
package com.welsavik.health.util;

import android.app.Activity;
import android.widget.Toast;

class ToastRunnable implements Runnable {

	private final Activity activity;
	private final int messageId;

	ToastRunnable(Activity activity, int messageId) {
		this.activity = activity;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
	}

}
