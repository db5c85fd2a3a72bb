/* Plain stand-in for ShareSDK (not served by any registry): the app only initialises it. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static boolean initialised;

	/**
	 * Only sets a flag, whereas ShareSDK's initSDK sets up the SDK for the given context.
	 */
	public static void initSDK(Context context) {
		initialised = true;
	}

	public static boolean isInitialised() {
		return initialised;
	}
}
