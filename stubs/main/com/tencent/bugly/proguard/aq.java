/* Plain stand-in for a part of the Bugly crash-report SDK's internals as the app's copy of its init calls them (the SDK on Maven Central has other internals): only what CrashReport calls. */
package com.tencent.bugly.proguard;

import android.content.Context;

public class aq {
	public static aq a(Context context, aw executor, al appInfo, ai db) {
		return new aq();
	}
}
