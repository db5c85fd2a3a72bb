/*
 * Timer task that resends the current command byte through the activity's INSTANCE and posts
 * discovery event 1002 on each run. It runs on the Timer thread, not the UI thread.
 */
package com.welsavik.health.activity.manualMeasure;

import com.welsavik.health.event.DiscoveryServiceEvent;

import java.util.TimerTask;

class SendCommandTask extends TimerTask {
    final ActivityMeasureSynthetic activity;

    SendCommandTask(ActivityMeasureSynthetic activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.INSTANCE.sendCommand(activity.mCurrentCommand);
        DiscoveryServiceEvent.post(1002);
    }
}
