package com.valnobex.android.BleEventAdapter.events;

public class DiscoveryServiceEvent {
    private int mStatus;

    /**
     * Goes through setStatus; any int is accepted.
     */
    public DiscoveryServiceEvent(int status) {
        setStatus(status);
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    @Override
    public String toString() {
        return "DiscoveryServiceEvent{" +
                "mStatus=" + getStatus() +
                '}';
    }
}
