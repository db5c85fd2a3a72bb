/*
 * Replaces any showing activity dialog with a new prompt carrying the given message id and text,
 * wires it to mStopClick, and sizes it to three quarters of the screen width.
 */
package com.welsavik.health.activity.manualMeasure;

import android.app.Dialog;

import com.welsavik.health.R;
import com.welsavik.health.view.DialogManager;

class ShowLoadingDialogRunnable implements Runnable {
    final ActivityMeasureSynthetic activity;
    private final int messageId;
    private final String message;

    ShowLoadingDialogRunnable(ActivityMeasureSynthetic activity, int messageId, String message) {
        super();
        this.activity = activity;
        this.messageId = messageId;
        this.message = message;
    }

    @Override
    public void run() {
        // Dismissing first keeps a single dialog referenced by mDialog. Otherwise the old one
        // would remain on screen with no field pointing to it.
        if (activity.mDialog != null && activity.mDialog.isShowing()) {
            activity.mDialog.dismiss();
        }
        activity.mDialog = new Dialog(activity, R.style.loading_dialog_style);
        // Touching outside does not close the dialog, so mStopClick is the only action wired to
        // it.
        activity.mDialog.setCanceledOnTouchOutside(false);
        DialogManager.getInstance().showPromptDialog(activity.mDialog, messageId, activity.mStopClick, message);
        android.view.Display display = activity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams layoutparams = activity.mDialog.getWindow().getAttributes();
        // Integer math divides first. A 1080-pixel-wide display gives 1080 / 4 = 270, times 3 =
        // 810, and a width of 1081 also gives 810.
        layoutparams.width = display.getWidth() / 4 * 3;
        activity.mDialog.getWindow().setAttributes(layoutparams);
    }
}
