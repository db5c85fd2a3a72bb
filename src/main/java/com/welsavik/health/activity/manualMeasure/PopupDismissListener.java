/*
 * Sets the activity window's alpha back to fully opaque when a popup is dismissed, so the window
 * is no longer dimmed if it was dimmed while the popup showed.
 */
package com.welsavik.health.activity.manualMeasure;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ActivityMeasureSynthetic activity;

    PopupDismissListener(ActivityMeasureSynthetic activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        android.view.WindowManager.LayoutParams layoutparams = activity.getWindow().getAttributes();
        layoutparams.alpha = 1.0F;
        // The changed params are written back with setAttributes so the window picks up the new
        // alpha.
        activity.getWindow().setAttributes(layoutparams);
    }
}
