/*
 * Plain stand-in for Umeng's analytics agent (MobclickAgent, not served by any registry), as
 * ActivityHealth calls it: page starts and ends and session resumes and pauses are only logged.
 */
package com.umeng.b;

import android.content.Context;
import android.util.Log;

public class g_2 {
	private static final String TAG = "Analytics";

	/** open activity duration tracking */
	public static void b(boolean enabled) {
	}

	/** debug mode */
	public static void a(boolean debug) {
	}

	/** update online config */
	public static void c(Context context) {
	}

	/** page start */
	public static void a(String page) {
		Log.d(TAG, "page start " + page);
	}

	/** page end */
	public static void b(String page) {
		Log.d(TAG, "page end " + page);
	}

	/** resume */
	public static void b(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	/** pause */
	public static void a(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}
}
