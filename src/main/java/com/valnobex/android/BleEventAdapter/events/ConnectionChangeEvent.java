/*
 * Immutable holder bundling a gatt with the status and new state of one connection change; all
 * three are fixed at construction.
 */
package com.valnobex.android.BleEventAdapter.events;

import android.bluetooth.BluetoothGatt;

public class ConnectionChangeEvent {
    private final BluetoothGatt gatt;
    private final int status;
    private final int newState;

    public ConnectionChangeEvent(BluetoothGatt gatt, int status, int newState) {
        this.gatt = gatt;
        this.status = status;
        this.newState = newState;
    }
}
