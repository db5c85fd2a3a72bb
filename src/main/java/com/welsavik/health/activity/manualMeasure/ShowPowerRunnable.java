/*
 * Shows a battery reading and starts the sensor sequence. The spinner is swapped for the value at
 * 25sp with its unit, then command 1 is requested.
 */
package com.welsavik.health.activity.manualMeasure;

import android.view.View;

class ShowPowerRunnable implements Runnable {
    final ActivityMeasureSynthetic activity;
    private final int value;

    ShowPowerRunnable(ActivityMeasureSynthetic activity, int value) {
        super();
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        // Skipped entirely after a stop, so a late power value neither updates the screen nor
        // starts the sequence.
        if (!activity.mStopMeasure) {
            activity.mPowerProgressBar.setVisibility(View.GONE);
            activity.mPower.setVisibility(View.VISIBLE);
            activity.mPower.setText(String.valueOf(value));
            activity.mPower.setTextSize(25F);
            activity.mPowerUnit.setVisibility(View.VISIBLE);
            // mCurrentCommand is set before the request so that a later -1 reading in
            // MeasureMessageHandler retries command 1.
            activity.mCurrentCommand = 1;
            activity.requestNextSenser(activity.mCurrentCommand);
        }
    }
}
