package com.welsavik.health.activity.manualMeasure;

class ShowPowerRunnable implements Runnable {
    final ActivityMeasureSynthetic activity;
    private final int value;

    ShowPowerRunnable(ActivityMeasureSynthetic activitymeasuresynthetic, int i) {
        super();
        activity = activitymeasuresynthetic;
        value = i;
    }

    @Override
    public void run() {
        // Skipped after a stop, so a late power value cannot restart the round. 8 is View.GONE and
        // 0 is View.VISIBLE.
        if (!activity.mStopMeasure) {
            activity.mPowerProgressBar.setVisibility(8);
            activity.mPower.setVisibility(0);
            activity.mPower.setText((new StringBuilder(String.valueOf(value))).toString());
            activity.mPower.setTextSize(25F);
            activity.mPowerUnit.setVisibility(0);
            // Command 1 starts the sensor round once the power value is shown.
            activity.mCurrentCommand = 1;
            activity.requestNextSenser(activity.mCurrentCommand);
        }
    }
}
