package com.welsavik.health.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welsavik.health.util.BleLog;
import com.valnobex.android.BleEventAdapter.service.gatt.LocalBinder;

import valbeno.message.MessageUtil;

/**
 * Binds the bao GATT service, sets its link UID and hands it to the app object.
 */
class BaoServiceConnection implements ServiceConnection {

    final ServiceForBaoCommunication communication;

    BaoServiceConnection(ServiceForBaoCommunication serviceForBaoCommunication) {
        communication = serviceForBaoCommunication;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        BleLog.info("ServiceForBaoCommunication", "mBandGattService -> onServiceConnected");
        communication.mbaoGattService = ((LocalBinder) service)
                .getService();
        // getUid() throws when there is no single active account status, so it is read only with
        // one. With no stored UID the link UID stays unset, but the service is still registered
        // with the app.
        String mUid = communication.mApp.getAccountStatus() != null ? communication.mApp.getUid() : null;
        if (mUid != null)
            communication.mbaoGattService.setmUid(MessageUtil.fromHex(mUid));// 设置Bao链路UID
        // Runs again on every reconnect and replaces the earlier reference.
        communication.mApp.setBaoService(communication.mbaoGattService);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BleLog.info("ServiceForBaoCommunication", "mbaoGattService -> onServiceDisconnected");
    }

}
