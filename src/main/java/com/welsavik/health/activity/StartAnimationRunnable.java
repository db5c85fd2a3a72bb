/*
 * Restarts the activity's animation only if mStartAnimation is still set when this runs.
 */
package com.welsavik.health.activity;

class StartAnimationRunnable implements Runnable {
	final ActivityEnvB activity;
	StartAnimationRunnable(ActivityEnvB activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		if(activity.mStartAnimation){
			activity.startAnimation();
		}
	}
}
