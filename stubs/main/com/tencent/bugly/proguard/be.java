/* Plain stand-in for a part of the Bugly crash-report SDK's internals as the app's copy of its init calls them (the SDK on Maven Central has other internals): only what CrashReport calls. */
package com.tencent.bugly.proguard;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashHandleCallback;
import com.tencent.bugly.crashreport.common.strategy.g;

/** The crash manager: started, it logs that crash handling is on; no report leaves the phone. */
public class be {
	public static be a(Context context, ai db, g strategy, aq upload, al appInfo, aw executor, boolean debug,
			CrashHandleCallback callback) {
		return new be();
	}

	public void a() {
		ay.a("crash handling on");
	}
}
