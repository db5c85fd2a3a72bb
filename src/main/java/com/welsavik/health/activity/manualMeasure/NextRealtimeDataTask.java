/*
 * One-shot timer task, scheduled by setTimer, that logs the current app status and posts
 * DiscoveryServiceEvent 1002, the request for the next batch of real-time data.
 */
package com.welsavik.health.activity.manualMeasure;

import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.util.BleLog;

import java.util.TimerTask;

class NextRealtimeDataTask extends TimerTask {
    final ActivityManualMeasure measureActivity;

    NextRealtimeDataTask(ActivityManualMeasure measureActivity){
        this.measureActivity=measureActivity;
    }
    @Override
    public void run() {
        BleLog.debug("ActivityManualMeasure", "发送请求下一组实时数据"+measureActivity.INSTANCE.getAppStatus());
        DiscoveryServiceEvent.post(1002);
    }
}
