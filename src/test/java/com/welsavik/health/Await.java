/*
 * Polls a condition while advancing Robolectric's main looper in 10 ms steps. It fails the test
 * once the timeout passes, 15 s by default.
 */
package com.welsavik.health;

import static org.junit.Assert.fail;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the main looper, its clock moving on, until the condition holds: replies arrive from other
 * threads and from delayed tasks.
 */
public final class Await {
	private Await() {
	}

	public static void until(BooleanSupplier condition) {
		until(condition, 15000);
	}

	public static void until(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Runs main-looper tasks due within the next 10 ms of looper time, then sleeps 5 ms of
			// real time so other threads can post.
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// One last idle runs work posted just as the condition became true.
		ShadowLooper.idleMainLooper();
	}
}
