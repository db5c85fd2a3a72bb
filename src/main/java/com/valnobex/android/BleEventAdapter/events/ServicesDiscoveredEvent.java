/*
 * Carries the GATT connection and the integer status from a service-discovery callback. Only the
 * status has a getter.
 */
package com.valnobex.android.BleEventAdapter.events;

import android.bluetooth.BluetoothGatt;

public class ServicesDiscoveredEvent {
    private final BluetoothGatt gatt;

    private final int status;

    public ServicesDiscoveredEvent(BluetoothGatt gatt, int status) {
        this.gatt = gatt;

        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Shows the raw status first, then the connection.
     */
    @Override public String toString() {
        return "ServiceDiscoveredEvent{" +
                "mStatus=" + status +
                ", mGatt=" + gatt +
                '}';
    }
}
