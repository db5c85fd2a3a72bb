/*
 * Click handler for a dialog on the gesture-password screen that only dismisses the dialog,
 * leaving the screen and its fields untouched.
 */
package com.welsavik.health.activity;

import android.app.Dialog;
import android.view.View;

class LocusDialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    final ActivityLocusPassword passwordActivity;

    LocusDialogDismissListener(final ActivityLocusPassword password, Dialog dialog) {
        super();
        this.passwordActivity = password;
        this.dialog = dialog;
    }
    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
