/*
 * Timer task that posts discovery event code 1022 each time it runs; run() does not use the stored
 * communication service.
 */
package com.welsavik.health.service;

import com.welsavik.health.event.DiscoveryServiceEvent;

import java.util.TimerTask;

class EventNotifyTask extends TimerTask {

    final ServiceForBLECommunication communication;

    EventNotifyTask(ServiceForBLECommunication serviceForBLECommunication) {
        communication = serviceForBLECommunication;
    }

    @Override
    public void run() {
        DiscoveryServiceEvent.post(1022);

    }

}
