/*
 * Handles each BLE scan result for DeviceDiscoveryService. It logs the rssi and the address, adds
 * the device to the service's device collection, and posts a DiscoveredDevicesEvent with the
 * device, the scan record and the rssi on the service's event bus.
 */
package com.valnobex.android.BleEventAdapter.service.discovery.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.welsavik.health.util.BleLog;
import com.valnobex.android.BleEventAdapter.events.DiscoveredDevicesEvent;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    final DeviceDiscoveryService service;
    DeviceScanCallback(DeviceDiscoveryService service){
        this.service = service;
    }
    @Override public void onLeScan(BluetoothDevice device, int rssi,
                                   byte[] scanRecord) {
        BleLog.info(service.TAG, service.TAG+"-->mLeScanCallback() rssi->"+rssi+"mac->"+device.getAddress());
        //采集到的外围设备集合
        service.mBluetoothDevices.add(device);
        DiscoveredDevicesEvent ble = new DiscoveredDevicesEvent(device, scanRecord);
        // Set before posting, so subscribers see the reported value instead of 0.
        ble.setRssi(rssi);
        service.mBleEventBus.post(ble);
    }
}
