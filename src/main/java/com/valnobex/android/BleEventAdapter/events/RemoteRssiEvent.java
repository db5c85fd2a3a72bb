/*
 * Holds a GATT connection, the remote RSSI reading and the integer status of that read in final
 * fields.
 */
package com.valnobex.android.BleEventAdapter.events;

import android.bluetooth.BluetoothGatt;

public class RemoteRssiEvent {
    private final BluetoothGatt gatt;
    private final int rssi;
    private final int status;

    public RemoteRssiEvent(BluetoothGatt gatt, int rssi, int status) {
        this.gatt = gatt;
        this.rssi = rssi;
        this.status = status;
    }
}
