package com.welsavik.health.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welsavik.health.util.BleLog;
import com.valnobex.android.BleEventAdapter.service.gatt.BandBinder;

import valbeno.message.MessageUtil;

/**
 * Binds the band GATT service, sets its link UID and hands it to the app object.
 */
class BandServiceConnection implements ServiceConnection {

    final ServiceForBandCommunication communication;

    BandServiceConnection(ServiceForBandCommunication serviceForBandCommunication) {
        communication = serviceForBandCommunication;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        BleLog.info("ServiceForBandCommunication", "mBandGattService -> onServiceConnected");
        communication.mbandService = ((BandBinder) service)
                .getService();
        // getUid() throws when there is no single active account status, so it is read only with
        // one. With no stored UID the link UID stays unset, but the service is still registered
        // with the app.
        String mUid = communication.mApp.getAccountStatus() != null ? communication.mApp.getUid() : null;
        if (mUid != null)
            communication.mbandService.setmUid(MessageUtil.fromHex(mUid));// 设置Band链路UID
        // Runs again on every reconnect and replaces the earlier reference.
        communication.mApp.setBandService(communication.mbandService);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BleLog.info("ServiceForBandCommunication", "mBandGattService -> onServiceDisconnected");
    }

}
