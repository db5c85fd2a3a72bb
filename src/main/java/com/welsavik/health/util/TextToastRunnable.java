/*
 * Runnable that CommonUtil.showToast posts with runOnUiThread. run shows the stored text as a
 * short toast, so it must run on the UI thread.
 */
package com.welsavik.health.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows the message as a short toast; post it to the activity's UI thread.
 */
class TextToastRunnable implements Runnable {
	TextToastRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public void run() {
		// 调用Toast显示内部信息
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	private final Activity activity;
	private final String message;
}
