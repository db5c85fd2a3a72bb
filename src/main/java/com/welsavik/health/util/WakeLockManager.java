package com.welsavik.health.util;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

/**
 * This class manages the wake locks that serve to keep the CPU alive while
 * processing commands.
 *
 */
public class WakeLockManager {
	private String tag = "wake";
	private PowerManager.WakeLock wakeLock = null;
	private Context context;

	public WakeLockManager(Context pContext) {
		context = pContext;
	}

	/**
	 * Does nothing unless a held lock exists; clearing the field lets acquire create a new one.
	 */
	public void release() {
		if (wakeLock != null && wakeLock.isHeld()) {
			Log.d(tag, "Releasing wake lock");
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Holds at most one lock, so a call while one is held is ignored, even with different flags.
	 * A lock whose time ran out counts as gone.
	 */
	public void acquire(int lock) {
		if (wakeLock == null || !wakeLock.isHeld()) {
			BleLog.debug(tag, "Acquiring wake lock");
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(lock, getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}
	
	/**
	 * Same single-lock rule; the lock ends by itself after timedOutInMs.
	 */
	public void acquireTimed(int lock,long timedOutInMs) {
		if (wakeLock == null || !wakeLock.isHeld()) {
			Log.d(tag, "Acquiring wake lock");
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(lock,getClass().getCanonicalName());
			wakeLock.acquire(timedOutInMs);
		}
	}
}
