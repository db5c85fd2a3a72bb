/*
 * Passes the intent unchanged to the activity's own startActivity, adding no flags, checks or
 * result handling.
 */
package cn.common.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the next screen from the current one; callers finish themselves when they need to.
 */
public class ActivityUtil {

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
