package com.welsavik.health.activity.manualMeasure;

/**
 * Puts every sensor row and the power area back into their loading look, the reverse of
 * HideBarsRunnable.
 */
class ShowBarsRunnable implements Runnable {
    final ActivityMeasureSynthetic activity;

    ShowBarsRunnable(ActivityMeasureSynthetic activitymeasuresynthetic) {
        super();
        activity = activitymeasuresynthetic;
    }

    @Override
    public void run() {
        activity.mTemperBar.setVisibility(0);
        activity.mPmBar.setVisibility(0);
        activity.mHumidityBar.setVisibility(0);
        activity.mNoiseBar.setVisibility(0);
        activity.mHarmfulGasBar.setVisibility(0);
        activity.mPowerProgressBar.setVisibility(0);
        activity.mPower.setVisibility(8);
        activity.mPowerUnit.setVisibility(8);
    }
}
