/*
 * Plain stand-in for Umeng's analytics agent, as ActivityHealth calls it: page starts and ends and
 * session resumes and pauses are only logged. The agent Maven Central serves (6.x) no longer has
 * updateOnlineConfig.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "Analytics";

	/**
	 * An empty body, whereas Umeng's agent turns its debug log output on or off with this flag.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean enabled) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "page end " + page);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}
}
