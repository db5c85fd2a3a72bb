/*
 * Hides all five sensor progress bars and settles the battery display once measuring ends.
 */
package com.welsavik.health.activity.manualMeasure;

import android.view.View;

import com.welsavik.health.R;

class HideBarsRunnable implements Runnable {
    final ActivityMeasureSynthetic activity;

    HideBarsRunnable(ActivityMeasureSynthetic activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mTemperBar.setVisibility(View.GONE);
        activity.mPmBar.setVisibility(View.GONE);
        activity.mHumidityBar.setVisibility(View.GONE);
        activity.mNoiseBar.setVisibility(View.GONE);
        activity.mHarmfulGasBar.setVisibility(View.GONE);
        // If the battery value is already on screen (text not gone and spinner gone), it is kept.
        // Otherwise the spinner is removed and replaced by the unknown-value text at 15sp, for
        // example when no power reading arrived before this ran.
        if (activity.mPower.getVisibility() != View.GONE && activity.mPowerProgressBar.getVisibility() == View.GONE) {
            return;
        } else {
            activity.mPowerProgressBar.setVisibility(View.GONE);
            activity.mPower.setText(R.string.string_do_not_know);
            activity.mPower.setVisibility(View.VISIBLE);
            activity.mPower.setTextSize(15F);
            return;
        }
    }
}
