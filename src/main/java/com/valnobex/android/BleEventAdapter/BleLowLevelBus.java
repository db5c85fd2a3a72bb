/*
 * An Otto event bus subclass that fixes the bus identifier to "Indy-Ble-LowLevel" and leaves
 * thread checking to whichever ThreadEnforcer the caller passes in.
 */
package com.valnobex.android.BleEventAdapter;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class BleLowLevelBus extends Bus {
    public BleLowLevelBus(ThreadEnforcer threadEnforcer) {
        super(threadEnforcer, "Indy-Ble-LowLevel");
    }

    /**
     * One shared instance, created at class load with ThreadEnforcer.ANY.
     */
    private static BleLowLevelBus instance = new BleLowLevelBus(ThreadEnforcer.ANY);

    public static BleLowLevelBus getInstance() {
        return instance;
    }
}
