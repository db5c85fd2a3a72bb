/*
 * Reports an integer scan state together with the devices found, and toString shows only the
 * state.
 */
package com.valnobex.android.BleEventAdapter.events;

import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class ScanningEvent {
    private int state;
    private final BluetoothDevice[] devices;

    public ScanningEvent(int state, Set<BluetoothDevice> devices) {
        this.state = state;
        // Copies the set into an array, so later changes to the set do not reach this event.
        this.devices = devices.toArray(new BluetoothDevice[devices.size()]);
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString()
    {
        return "Scanning Event : " + state;
    }
}
