/*
 * Starts and stops the Android services that do the BLE work, through a single instance created at
 * class load. These are the device-discovery service and one of two GATT services, chosen by a
 * mode value. startDeviceDiscovery and stopDeviceDiscovery build intents for the same service
 * class, so the stop call ends the service that the start call launched.
 */
package com.valnobex.android.BleEventAdapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.welsavik.health.util.BleUtils;
import com.valnobex.android.BleEventAdapter.service.discovery.device.DeviceDiscoveryService;
import com.valnobex.android.BleEventAdapter.service.gatt.BandGattService;
import com.valnobex.android.BleEventAdapter.service.gatt.BaoGattService;

public class BleServiceController {

    private static BleServiceController instance = new BleServiceController();
    /**
     * setDevice stores this device as given and getDevice returns it, with no copy or null check.
     */
    private BluetoothDevice device;

    public static BleServiceController getInstance() {
        return instance;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void startDeviceDiscovery(Context context) {
        Intent mIntent = new Intent(context, DeviceDiscoveryService.class);
        context.startService(mIntent);
    }

    /**
     * Only BleUtils.typeBand starts BandGattService; every other mode value starts BaoGattService.
     */
    public void startGattService(Context context, BluetoothDevice device,int mode) {
        if(mode == BleUtils.typeBand){
            Intent mIntent = new Intent(context, BandGattService.class);
            context.startService(mIntent);
        }else{
            Intent mIntent = new Intent(context, BaoGattService.class);
            context.startService(mIntent);
        }

    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void stopDeviceDiscovery(Context context) {
        Intent mIntent = new Intent(context, DeviceDiscoveryService.class);
        context.stopService(mIntent);
    }
}
