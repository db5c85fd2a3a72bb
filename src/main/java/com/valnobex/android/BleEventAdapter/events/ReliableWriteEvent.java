/*
 * Pairs a GATT connection with the integer status of a reliable write in one immutable object.
 */
package com.valnobex.android.BleEventAdapter.events;

import android.bluetooth.BluetoothGatt;

public class ReliableWriteEvent {

    private final BluetoothGatt gatt;
    private final int status;

    public ReliableWriteEvent(BluetoothGatt gatt, int status) {
        this.gatt = gatt;
        this.status = status;
    }
}
