/*
 * Starts a new device search. It closes the dialog, restarts the search timer, turns Bluetooth on,
 * starts the period-data service and resets the connection state.
 */
package com.welsavik.health.activity.manualMeasure;

import android.view.View;

import com.welsavik.health.util.CommonUtil;
import com.welsavik.health.service.ServiceGetBaoPeriodData;

class RestartClickListener implements android.view.View.OnClickListener {
    final ActivityMeasureSynthetic activity;

    RestartClickListener(ActivityMeasureSynthetic activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.mDialog != null && activity.mDialog.isShowing()) {
            activity.mDialog.dismiss();
        }
        activity.startTimeTask();
        CommonUtil.enableBluetooth();
        CommonUtil.startServiceOf(activity, ServiceGetBaoPeriodData.class);
        // The connection flag and disconnect counter are reset, so the new attempt counts from
        // zero.
        activity.mConnected = false;
        activity.mDisConnectNum = 0;
    }
}
