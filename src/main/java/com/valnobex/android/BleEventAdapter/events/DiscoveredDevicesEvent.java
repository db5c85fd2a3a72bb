/*
 * Describes one scan result. The device and the scan record are fixed at construction, and the
 * signal strength is added afterwards through setRssi.
 */
package com.valnobex.android.BleEventAdapter.events;

import android.bluetooth.BluetoothDevice;

public class DiscoveredDevicesEvent {
    /**
     * Stays 0 until setRssi is called.
     */
    private int rssi;
    private final BluetoothDevice device;
    private final byte[] scanRecord;

    public DiscoveredDevicesEvent(BluetoothDevice device, byte[] scanRecord) {
        this.device = device;
        this.scanRecord = scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Returns the same array passed to the constructor, not a copy.
     */
    public byte[] getScanRecord() {
        return scanRecord;
    }

    @Override public String toString() {
        return "DiscoveredDevicesEvent{" +
                '}';
    }
}
