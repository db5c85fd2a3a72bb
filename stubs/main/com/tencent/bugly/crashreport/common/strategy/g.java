/* Plain stand-in for a part of the Bugly crash-report SDK's internals as the app's copy of its init calls them (the SDK on Maven Central has other internals): only what CrashReport calls. */
package com.tencent.bugly.crashreport.common.strategy;

import android.content.Context;

import com.tencent.bugly.proguard.ai;
import com.tencent.bugly.proguard.al;
import com.tencent.bugly.proguard.aq;
import com.tencent.bugly.proguard.aw;

/** The report strategy: when reports go out (here: never, nothing is uploaded). */
public class g {
	public long delay;

	public static g a(Context context, al appInfo, b defaults, ai db, aq upload, aw executor) {
		return new g();
	}

	public void e() {
	}

	public void a(long delay) {
		this.delay = delay;
	}
}
