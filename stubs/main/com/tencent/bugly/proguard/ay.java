/* Plain stand-in for a part of the Bugly crash-report SDK's internals as the app's copy of its init calls them (the SDK on Maven Central has other internals): only what CrashReport calls. */
package com.tencent.bugly.proguard;

import android.util.Log;

/** The SDK's log: info and warning lines under the tag CrashReport. */
public class ay {
	private static az debugLog;

	public static boolean a(String format, Object... args) {
		Log.i("CrashReport", String.format(format, args));
		return true;
	}

	public static boolean b(String format, Object... args) {
		Log.w("CrashReport", String.format(format, args));
		return true;
	}

	public static void a(az log) {
		debugLog = log;
	}
}
