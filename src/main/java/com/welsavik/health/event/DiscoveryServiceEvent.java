/*
 * Carries a discovery event code, plus an optional name or data array, and posts it on the
 * BleLowLevelBus singleton for subscribers. The static post methods pick the constructor that
 * matches what they have, so at most one of name and data is set at creation; the setters can fill
 * the other later.
 */
package com.welsavik.health.event;

import com.valnobex.android.BleEventAdapter.BleLowLevelBus;

public class DiscoveryServiceEvent {
    private final int type;
    private String name;
    private byte[] data;

    public DiscoveryServiceEvent(int type) {
        this.type = type;
    }

    public DiscoveryServiceEvent(int type, String name) {
        this.type = type;
        setName(name);
    }

    public DiscoveryServiceEvent(int type, byte[] data) {
        this.type = type;
        // The array is stored by reference, so later changes to the caller's array show through
        // getData.
        setData(data);
    }

    public static void post(int type) {
        DiscoveryServiceEvent event = new DiscoveryServiceEvent(type);
        BleLowLevelBus.getInstance().post(event);
    }

    public static void post(int type, String name) {
        DiscoveryServiceEvent event = new DiscoveryServiceEvent(type, name);
        BleLowLevelBus.getInstance().post(event);
    }
    public static void post(int type, byte[] data) {
        DiscoveryServiceEvent event = new DiscoveryServiceEvent(type, data);
        BleLowLevelBus.getInstance().post(event);
    }




    public  int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        // Only the type is printed, labelled mEvents; name and data are left out.
        return "DiscoveryServiceEvent{" +
                "mEvents=" + getType() +
                '}';
    }
}
