/*
 * Stops measuring at the user's request. It closes the dialog, sets mStopMeasure so later readings
 * and power values are ignored, clears data, runs the activity's teardown, restores the button and
 * finally sets mRepeatPromotKey.
 */
package com.welsavik.health.activity.manualMeasure;

import android.view.View;

class StopClickListener implements android.view.View.OnClickListener {
    final ActivityMeasureSynthetic activity;

    StopClickListener(ActivityMeasureSynthetic activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.mDialog != null && activity.mDialog.isShowing()) {
            activity.mDialog.dismiss();
        }
        // The flag is set before clearAll and teardown, so anything that runs during or after them
        // already sees the stop.
        activity.mStopMeasure = true;
        activity.clearAll();
        activity.whenCallOnDestroy(activity);
        activity.stopServiceAndChangeButton();
        activity.mRepeatPromotKey = true;
    }
}
