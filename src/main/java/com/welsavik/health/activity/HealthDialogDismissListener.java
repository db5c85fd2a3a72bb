/*
 * Click handler for a dialog on the health screen: it dismisses that dialog and does nothing else,
 * so the screen itself stays open.
 */
package com.welsavik.health.activity;

import android.app.Dialog;
import android.view.View;

class HealthDialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    final ActivityHealth healthActivity;

    HealthDialogDismissListener(final ActivityHealth health, Dialog dialog) {
        super();
        this.healthActivity = health;
        this.dialog = dialog;
    }
    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
