/* Plain stand-in for a part of the Bugly crash-report SDK's internals (not served by any registry): only what crashreport.a calls. */
package com.tencent.bugly.proguard;

import android.content.Context;

import com.tencent.bugly.crashreport.b;
import com.tencent.bugly.crashreport.common.strategy.g;

/** The crash manager: started, it logs that crash handling is on; no report leaves the phone. */
public class be {
	public static be a(Context context, ai db, g strategy, aq upload, al appInfo, aw executor, boolean debug,
			b callback) {
		return new be();
	}

	public void a() {
		ay.a("crash handling on");
	}
}
