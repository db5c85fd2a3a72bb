/*
 * Timer task that passes each tick to the UI thread as a TimeoutRetryRunnable, because the retry
 * touches views.
 */
package com.welsavik.health.activity;

import java.util.TimerTask;

class TryCountTimerTask extends TimerTask {
	final ActivityEnvB activity;
	TryCountTimerTask(ActivityEnvB activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		activity.runOnUiThread(new TimeoutRetryRunnable(this));
	}

}
