/*
 * Receives a broadcast and only writes one info log line with a fixed tag, reading nothing from
 * the context or intent.
 */
package com.welsavik.health.brodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welsavik.health.util.BleLog;

/**
 * <p>
 * 保持服务的广播，收到广播时只记录日志
 */
public class BroadcastReceiverKeepService extends BroadcastReceiver {

    private String tag = "BroadcastReceiverKeepService";

    @Override
    public void onReceive(Context context, Intent intent) {
        BleLog.info(tag, "BroadcastReceiverKeepService");
    }


}
