/*
 * Cancel button handler for the login screen's dialog: it only asks the activity to dismiss its
 * loading dialog, so the login screen remains.
 */
package com.welsavik.health.activity;

import android.view.View;

class LoginCancelClickListener implements View.OnClickListener {
    final ActivityLogin loginActivity;

    LoginCancelClickListener(final ActivityLogin login) {
        super();
        this.loginActivity = login;
    }
    @Override
    public void onClick(final View v) {
        this.loginActivity.dismissLoadingDialog();
    }
}
