/*
 * Dialog button handler on the gesture-password screen that switches the user to the account login
 * screen instead.
 */
package com.welsavik.health.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class LocusLoginRedirectListener implements View.OnClickListener {
    final ActivityLocusPassword passwordActivity;
    private final Dialog dialog;

    LocusLoginRedirectListener(final ActivityLocusPassword password, Dialog dialog) {
        super();
        this.passwordActivity = password;
        this.dialog = dialog;
    }
    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(passwordActivity, ActivityLogin.class);
        passwordActivity.startActivity(intent);
        // The password screen is finished before the dialog is dismissed, so going back from login
        // does not return to it.
        passwordActivity.finish();
        dialog.dismiss();
    }
}
