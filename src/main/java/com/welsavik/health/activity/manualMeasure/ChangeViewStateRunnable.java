/*
 * Wraps the activity's changeViewState call in a Runnable so it can be posted or scheduled to run
 * later.
 */
package com.welsavik.health.activity.manualMeasure;

class ChangeViewStateRunnable implements Runnable {
    final ActivityMeasureSynthetic activity;

    ChangeViewStateRunnable(ActivityMeasureSynthetic activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.changeViewState();
    }
}
