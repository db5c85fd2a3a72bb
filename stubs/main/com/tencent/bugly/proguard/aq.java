/* Plain stand-in for a part of the Bugly crash-report SDK's internals (not served by any registry): only what crashreport.a calls. */
package com.tencent.bugly.proguard;

import android.content.Context;

public class aq {
	public static aq a(Context context, aw executor, al appInfo, ai db) {
		return new aq();
	}
}
