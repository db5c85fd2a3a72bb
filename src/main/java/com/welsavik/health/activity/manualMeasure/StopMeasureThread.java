/*
 * Sends the measurement's current command through its INSTANCE on a separate thread, then posts
 * event code 1002. Any exception from either call is printed and swallowed, so the thread simply
 * ends.
 */
package com.welsavik.health.activity.manualMeasure;

import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.util.BleLog;

class StopMeasureThread extends Thread {
    final ActivityMeasureSynthetic measure;

    StopMeasureThread(ActivityMeasureSynthetic measure) {
        this.measure = measure;
    }

    @Override
    public void run() {
        try {
            BleLog.debug(measure.TAG,
                    "发送停止综合测量命令******");
            measure.INSTANCE.sendCommand(measure.mCurrentCommand);
            DiscoveryServiceEvent.post(1002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
