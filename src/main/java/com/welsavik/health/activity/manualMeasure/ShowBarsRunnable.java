/*
 * Puts every sensor view into its waiting state. All five sensor progress bars and the battery
 * spinner become visible, and the battery value and unit are hidden. HideBarsRunnable is its
 * counterpart, hiding the bars again.
 */
package com.welsavik.health.activity.manualMeasure;

import android.view.View;

class ShowBarsRunnable implements Runnable {
    final ActivityMeasureSynthetic activity;

    ShowBarsRunnable(ActivityMeasureSynthetic activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mTemperBar.setVisibility(View.VISIBLE);
        activity.mPmBar.setVisibility(View.VISIBLE);
        activity.mHumidityBar.setVisibility(View.VISIBLE);
        activity.mNoiseBar.setVisibility(View.VISIBLE);
        activity.mHarmfulGasBar.setVisibility(View.VISIBLE);
        activity.mPowerProgressBar.setVisibility(View.VISIBLE);
        activity.mPower.setVisibility(View.GONE);
        activity.mPowerUnit.setVisibility(View.GONE);
    }
}
