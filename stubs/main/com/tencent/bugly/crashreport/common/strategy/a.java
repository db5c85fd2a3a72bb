/* Plain stand-in for a part of the Bugly crash-report SDK's internals as the app's copy of its init calls them (the SDK on Maven Central has other internals): only what CrashReport calls. */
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
