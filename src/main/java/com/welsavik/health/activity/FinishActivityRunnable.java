package com.welsavik.health.activity;

/**
 * Closes the gesture setup screen after a successful save.
 */
class FinishActivityRunnable implements Runnable {
	final LocusPasswordListener2 listener;

	FinishActivityRunnable(LocusPasswordListener2 passwordListener) {
		this.listener = passwordListener;
	}

	@Override
	public void run() {
		listener.passwordActivity.finish();
	}
}
