/*
 * Turns System.exit into an Exit exception through a temporary SecurityManager. It runs the main
 * looper until that exception surfaces, then removes the manager.
 */
package com.welsavik.health;

import java.security.Permission;

/** Catches System.exit, which the app calls when it logs out, so the test JVM goes on. */
@SuppressWarnings("removal")
public final class ExitTrap {
	public static final class Exit extends SecurityException {
		Exit() {
			super("System.exit");
		}
	}

	private ExitTrap() {
	}

	/** Runs the main looper until the app exits. */
	public static void awaitExit() {
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, so only exit is intercepted.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit();
			}
		});
		try {
			// The condition is never true, so only Exit or the 15 s timeout ends the loop.
			Await.until(() -> false);
		} catch (Exit expected) {
			return;
		} catch (RuntimeException e) {
			// Exit can arrive wrapped as a cause, so the cause chain is walked.
			for (Throwable cause = e; cause != null; cause = cause.getCause()) {
				if (cause instanceof Exit) {
					return;
				}
			}
			throw e;
		} finally {
			// Removed in finally so later tests run without it.
			System.setSecurityManager(null);
		}
	}
}
