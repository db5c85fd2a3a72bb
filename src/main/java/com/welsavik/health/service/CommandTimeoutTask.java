/*
 * Timer task that, when it fires, logs a timeout under the BLE communication service's tag and
 * posts discovery event code 1006; it keeps no state of its own.
 */
package com.welsavik.health.service;

import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.util.BleLog;

import java.util.TimerTask;

class CommandTimeoutTask extends TimerTask {

    final ServiceForBLECommunication communication;

    CommandTimeoutTask(ServiceForBLECommunication serviceForBLECommunication) {
        communication = serviceForBLECommunication;
    }

    @Override
    public void run() {
        BleLog.info(communication.TAG, "time out ");
        DiscoveryServiceEvent.post(1006);
    }

}
