/*
 * Confirm handler for the log-out dialog on the health screen. It closes the dialog, marks the
 * current account status 100 and saves it, asks the server to log out with the stored token and
 * mobile, then finishes the given activity.
 */
package com.welsavik.health.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.welsavik.health.api.ServerApi;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountStatusDao;

import valbeno.message.MessageUtil;

class LogoutClickListener implements android.view.View.OnClickListener {
    private final Activity activity;
    private final Dialog dialog;
    final ActivityHealth healthActivity;
    LogoutClickListener(final ActivityHealth health, Dialog dialog, Activity activity) {
        super();
        this.healthActivity = health;
        this.dialog = dialog;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        BeanSQLAccountStatus accountStatus = healthActivity.INSTANCE.getAccountStatus();
        accountStatus.setStatus(100);
        AccountStatusDao.updateAccountStatus(healthActivity.mDB, accountStatus);
        // Exceptions from decoding the hex token or from the logout call are printed and ignored,
        // so the activity below still finishes.
        try {
            ServerApi.logout(healthActivity.mFinalHttp,
                    MessageUtil.fromHex(healthActivity.INSTANCE.getAccountToken()),
                    healthActivity.INSTANCE.getMobile(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The activity finished is the one passed to the constructor, which need not be
        // healthActivity.
        activity.finish();
    }
}
