/* Plain stand-in for a part of the Bugly crash-report SDK's internals (not served by any registry): only what crashreport.a calls. */
package com.tencent.bugly.crashreport.common.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** The SDK's receiver for the actions it is given. */
public class a extends BroadcastReceiver {
	private static final a instance = new a();
	private final IntentFilter filter = new IntentFilter();

	public static a a() {
		return instance;
	}

	public void a(String action) {
		filter.addAction(action);
	}

	public void a(Context context) {
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
