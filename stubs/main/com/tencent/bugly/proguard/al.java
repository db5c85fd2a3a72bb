/* Plain stand-in for a part of the Bugly crash-report SDK's internals as the app's copy of its init calls them (the SDK on Maven Central has other internals): only what CrashReport calls. */
package com.tencent.bugly.proguard;

import android.content.Context;

/** The app's details as given to the SDK. */
public class al {
	private static al instance;
	public String appId, appVersion, deviceId, channel, libPath;

	public static synchronized al a(Context context) {
		if (instance == null) {
			instance = new al();
		}
		return instance;
	}

	public void a(String id) {
		appId = id;
	}

	public void b(String version) {
		appVersion = version;
	}

	public void c(String id) {
		deviceId = id;
	}

	public void e(String name) {
		channel = name;
	}

	public void f(String path) {
		libPath = path;
	}
}
