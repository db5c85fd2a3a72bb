/*
 * Runs on the UI thread each time the search timer fires, counting timeouts in mSearchNumber. The
 * first timeout stops the period-data service, starts receiving for the current command and rearms
 * the timer. From the second timeout on, it stops the service and shows the no-device alert with
 * stop and scan-again choices.
 */
package com.welsavik.health.activity.manualMeasure;

import com.welsavik.health.R;
import com.welsavik.health.util.CommonUtil;
import com.welsavik.health.service.ServiceGetBaoPeriodData;

class SearchTimeoutRunnable implements Runnable {
    final SearchTimerTask timerTask;

    SearchTimeoutRunnable(SearchTimerTask timerTask) {
        super();
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        ActivityMeasureSynthetic activity = timerTask.activity;
        // The counter is not reset here. Starting from 0, the first fire makes it 1 and retries,
        // and the second makes it 2 and alerts.
        activity.mSearchNumber = activity.mSearchNumber + 1;
        // give up after the second search without a device
        if (timerTask.activity.mSearchNumber >= 2) {
            // A null mContentTimer suppresses both the alert here and the rearm below.
            if (timerTask.activity.mContentTimer != null) {
                CommonUtil.stopServiceOf(timerTask.activity, ServiceGetBaoPeriodData.class);
                timerTask.activity.showAlertDialog(R.string.string_scan_no_device, R.string.str_stop_measure, R.string.string_scan_ble_again);
            }
        } else {
            CommonUtil.stopServiceOf(timerTask.activity, ServiceGetBaoPeriodData.class);
            timerTask.activity.startReceiveRayData(timerTask.activity.mCurrentCommand);
            if (timerTask.activity.mContentTimer != null) {
                timerTask.activity.startTimeTask();
                return;
            }
        }
    }
}
