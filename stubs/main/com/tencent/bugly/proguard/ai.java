/* Plain stand-in for a part of the Bugly crash-report SDK's internals (not served by any registry): only what crashreport.a calls. */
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
