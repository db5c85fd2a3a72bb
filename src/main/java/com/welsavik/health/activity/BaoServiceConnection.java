/*
 * Receives the bound GATT service through a LocalBinder and stores it in the activity's
 * mBaoService field and in the application singleton, so other code can reach it.
 */
package com.welsavik.health.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.util.BleLog;
import com.valnobex.android.BleEventAdapter.service.gatt.LocalBinder;

class BaoServiceConnection implements ServiceConnection {

    final ActivityEnvB activity;

    BaoServiceConnection(ActivityEnvB activity) {
        this.activity = activity;
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        BleLog.info("ActivityEnvB", "mBaoService -> onServiceConnected");
        // The cast assumes the binder is a LocalBinder; any other binder type throws
        // ClassCastException.
        activity.mBaoService = ((LocalBinder) service).getService();
        ApplicationHealth.getInstance().setBaoService(activity.mBaoService);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Disconnect only logs, so mBaoService and the application singleton keep the old service
        // reference.
        BleLog.info("ActivityEnvB", "mBaoService -> onServiceDisconnected");
    }

}
