/*
 * When run, finishes the activity held by the given LocusSetupListener, so a finish can be posted
 * to run later.
 */
package com.welsavik.health.activity;

class FinishActivityRunnable implements Runnable {
	final LocusSetupListener listener;

	FinishActivityRunnable(LocusSetupListener passwordListener) {
		this.listener = passwordListener;
	}

	@Override
	public void run() {
		listener.passwordActivity.finish();
	}
}
