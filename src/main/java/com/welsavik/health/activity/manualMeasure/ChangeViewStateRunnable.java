package com.welsavik.health.activity.manualMeasure;

/**
 * Wraps changeViewState so it can be posted as a Runnable, for example to runOnUiThread.
 */
class ChangeViewStateRunnable implements Runnable {
    final ActivityMeasureSynthetic activity;

    ChangeViewStateRunnable(ActivityMeasureSynthetic activitymeasuresynthetic) {
        super();
        activity = activitymeasuresynthetic;
    }

    @Override
    public void run() {
        activity.changeViewState();
    }
}
