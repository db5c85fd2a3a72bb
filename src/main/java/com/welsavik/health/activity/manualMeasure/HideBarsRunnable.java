package com.welsavik.health.activity.manualMeasure;

import com.welsavik.health.R;

class HideBarsRunnable implements Runnable {
    final ActivityMeasureSynthetic activity;

    HideBarsRunnable(ActivityMeasureSynthetic activitymeasuresynthetic) {
        super();
        activity = activitymeasuresynthetic;
    }

    @Override
    public void run() {
        activity.mTemperBar.setVisibility(8);
        activity.mPmBar.setVisibility(8);
        activity.mHumidityBar.setVisibility(8);
        activity.mNoiseBar.setVisibility(8);
        activity.mHarmfulGasBar.setVisibility(8);
        // A power value already on screen (text visible, spinner gone) is left as is. Otherwise
        // the spinner is replaced by the string_do_not_know text at 15sp.
        if (activity.mPower.getVisibility() != 8 && activity.mPowerProgressBar.getVisibility() == 8) {
            return;
        } else {
            activity.mPowerProgressBar.setVisibility(8);
            activity.mPower.setText(R.string.string_do_not_know);
            activity.mPower.setVisibility(0);
            activity.mPower.setTextSize(15F);
            return;
        }
    }
}
