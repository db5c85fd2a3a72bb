/*
 * Sends one update command to the bao when a 108 event arrives, and passes notification, scan,
 * discovery and device events to the handlers of ServiceForBaoCommunication; it keeps no timer and
 * no retry count.
 */
package com.welsavik.health.service;

import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleProtocol;
import com.squareup.otto.Subscribe;
import com.valnobex.android.BleEventAdapter.BleLowLevelBus;
import com.valnobex.android.BleEventAdapter.events.CharacteristicChangedEvent;
import com.valnobex.android.BleEventAdapter.events.DiscoveredDevicesEvent;
import com.valnobex.android.BleEventAdapter.events.ScanningEvent;
import com.valnobex.android.BleEventAdapter.events.ServicesDiscoveredEvent;

/**
 * Sends the update command to the bao once connected. The 1007 reply is only logged.
 */
public class ServiceUpdateBaoBLE extends ServiceForBaoCommunication {

    private static final String TAG = "ServiceUpdateBaoBLE";

    @Subscribe
    public void onCharacteristicChanged(CharacteristicChangedEvent event) {

        // Refetches the write characteristic on each notification before the base handler runs.
        mWriteChar = getMbaoService().getWriteCharacteristics();

        whenScanThenConnectedDisposeBaseEvent(event,mWriteChar);
    }

    @Subscribe
    public void onControl(DiscoveryServiceEvent event) {
        BleLog.info(TAG, "onControl-> " + event.toString());
        byte[] message;
        switch (event.getType()) {
            case 108:
                // Builds the update command anew and writes it through mBaoGatt;
                // what_Message_Need_Send returns the same command.
                message = BleProtocol.buildUpdateCommand();
                whenConnectedThenSendBaseMessage(mBaoGatt, message);
                BleLog.error(TAG, "发送 更新命令");
                break;
            case 1007:
                BleLog.error(TAG, "返回  更新命令 成功");
                break;
            default:
                break;

        }

    }

    @Subscribe
    public void onDiscoveredDevice(DiscoveredDevicesEvent deviceEvent) {

        disposeDiscoveredDeviceEvent(deviceEvent);

    }


    @Override
    public void onCreate() {
        super.onCreate();
        BleLowLevelBus.getInstance().register(this);
        BleLog.info(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the low-level bus so no more events reach this instance.
        BleLowLevelBus.getInstance().unregister(this);
        BleLog.info(TAG, "onDestroy");
    }

    @Subscribe
    public void onScanning(ScanningEvent scanningEvent) {
        disposeScanningEvent(scanningEvent);
    }

    @Subscribe
    public void onServiceDiscovered(ServicesDiscoveredEvent servicesEvent) {
        disposeServiceDiscovered(servicesEvent);
    }


    @Override
    protected byte[] what_Message_Need_Send() {
        // Builds a new update command on each call; it needs no file or state.
        byte[] message = BleProtocol.buildUpdateCommand();
        return message;
    }

    @Override
    public void end() {

    }
}
