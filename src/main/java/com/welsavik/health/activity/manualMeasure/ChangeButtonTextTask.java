/*
 * Sets the manual-measure button text from a string resource id. changeButtonText posts it with
 * runOnUiThread so the view is touched on the UI thread.
 */
package com.welsavik.health.activity.manualMeasure;

class ChangeButtonTextTask implements Runnable {
    final ActivityManualMeasure activity;
    private final int textResId;

    ChangeButtonTextTask(ActivityManualMeasure activity, int textResId){
        this.activity=activity;
        this.textResId = textResId;
    }

    @Override
    public void run() {
        activity.mButton.setText(activity.getResources().getString(textResId));
    }
}
