package com.valnobex.android.BleEventAdapter;

import com.d.a.m_2;

public class BleLowLevelBus extends com.d.a.b {
    public BleLowLevelBus(m_2 threadEnforcer) {
        super(threadEnforcer, "Indy-Ble-LowLevel");
    }

    /**
     * One shared instance, created at class load with m_2.a.
     */
    private static BleLowLevelBus instance = new BleLowLevelBus(m_2.a);

    public static BleLowLevelBus getInstance() {
        return instance;
    }
}
