package com.welsavik.health.event;

import com.valnobex.android.BleEventAdapter.BleLowLevelBus;

public class DiscoveryServiceEvent {
    private final int type;
    private String name;
    private byte[] data;

    public DiscoveryServiceEvent(int i) {
        type = i;
    }

    public DiscoveryServiceEvent(int i, String name) {
        type = i;
        setName(name);
    }

    public DiscoveryServiceEvent(int i, byte[] data) {
        type = i;
        setData(data);
    }

    public static void post(int i) {
        DiscoveryServiceEvent event = new DiscoveryServiceEvent(i);
        BleLowLevelBus.getInstance().post(event);
    }

    public static void post(int i, String name) {
        DiscoveryServiceEvent event = new DiscoveryServiceEvent(i, name);
        BleLowLevelBus.getInstance().post(event);
    }
    public static void post(int i, byte[] data) {
        DiscoveryServiceEvent event = new DiscoveryServiceEvent(i, data);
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
        return "DiscoveryServiceEvent{" +
                "mEvents=" + getType() +
                '}';
    }
}
