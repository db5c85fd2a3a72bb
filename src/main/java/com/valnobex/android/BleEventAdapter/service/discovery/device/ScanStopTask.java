/*
 * A Runnable that stops the discovery service's scan when run, but only while the service's
 * scanning flag is still set.
 */
package com.valnobex.android.BleEventAdapter.service.discovery.device;

class ScanStopTask implements Runnable {
    final DeviceDiscoveryService service;
    ScanStopTask(DeviceDiscoveryService service){
        this.service= service;
    }
    @Override
    public void run() {
        if(service.mScanning) {
            service.stopScanning();
        }
    }
}
