/*
 * Click handler that ends the session and returns to the main screen. It dismisses the loading
 * dialog if one is showing, stops the background sync service, logs the application out and starts
 * MainActivity.
 */
package com.welsavik.health.activity.manualMeasure;

import android.content.Intent;
import android.view.View;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.MainActivity;
import com.welsavik.health.util.CommonUtil;
import com.welsavik.health.service.ServiceBackgroundSyn;

class GoHomeClickListener implements android.view.View.OnClickListener {
    final ActivityMeasureSynthetic activity;

    GoHomeClickListener(ActivityMeasureSynthetic activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // mDialogLoading can be null when no loading dialog has been created yet, so it is checked
        // before isShowing and dismiss.
        if (activity.mDialogLoading != null && activity.mDialogLoading.isShowing()) {
            activity.mDialogLoading.dismiss();
        }
        CommonUtil.stopServiceOf(activity, ServiceBackgroundSyn.class);
        ApplicationHealth.getInstance().logout();
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
