/* Plain stand-in for a part of the Bugly crash-report SDK's internals as the app's copy of its init calls them (the SDK on Maven Central has other internals): only what CrashReport calls. */
package com.tencent.bugly.proguard;

import android.content.Context;

public class ai {
	private static ai instance;

	public static synchronized ai a(Context context) {
		if (instance == null) {
			instance = new ai();
		}
		return instance;
	}
}
