/*
 * Timer task that moves from the Timer's background thread to the UI thread, where
 * SearchTimeoutRunnable updates views and activity state.
 */
package com.welsavik.health.activity.manualMeasure;

import java.util.TimerTask;

class SearchTimerTask extends TimerTask {
    final ActivityMeasureSynthetic activity;

    SearchTimerTask(ActivityMeasureSynthetic activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new SearchTimeoutRunnable(this));
    }
}
