/* Plain stand-in for a part of the Bugly crash-report SDK's internals (not served by any registry): only what crashreport.a calls. */
package com.tencent.bugly.crashreport;

public class d extends RuntimeException {
	public d(String message) {
		super(message);
	}
}
