/* Plain stand-in for a part of the Bugly crash-report SDK's internals as the app's copy of its init calls them (the SDK on Maven Central has other internals): only what CrashReport calls. */
package com.tencent.bugly.crashreport;

public class BuglyHintException extends RuntimeException {
	public BuglyHintException(String message) {
		super(message);
	}
}
