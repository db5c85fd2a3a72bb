/*
 * Mutable event carrying a single connection status int that can be replaced after construction
 * through setStatus; toString prints it as ConnectionEvent{mStatus=N}.
 */
package com.valnobex.android.BleEventAdapter.events;

public class ConnectionEvent {
    private int mStatus;

    /**
     * Goes through setStatus; any int is accepted.
     */
    public ConnectionEvent(int status) {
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
        return "ConnectionEvent{" +
                "mStatus=" + getStatus() +
                '}';
    }
}
