/*
 * HTTP callback for the token check that starts a background sync of bound devices once the token
 * is confirmed. On success it needs the service's mContinue flag set, a non-null entry list with
 * at least one device, and a polling state of stop. It then marks polling as syncing and stops
 * both the band and bao sync services. After that it starts band sync if a band is bound, or
 * otherwise bao sync if a bao was found. Failure only logs.
 */
package com.welsavik.health.service;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.util.BleDevice;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleUtils;

import valbeno.message.Messages;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

class TokenAvailableCallback extends AjaxCallBack<Messages.ResponseMessage> {

    final ServiceBackgroundSyn service;

    TokenAvailableCallback(ServiceBackgroundSyn serviceBackgroundSyn) {
        service = serviceBackgroundSyn;
    }

    @Override
    public void onSuccess(Messages.ResponseMessage responseMessage) {
        super.onSuccess(responseMessage);
        BleLog.error(service.TAG, "==============token is available================");
        if (service.mContinue) {
            BleLog.info(service.TAG, "=========begin sys ble  data============");
            List<BleDevice> entries = ApplicationHealth.getInstance()
                    .buildEntryList();
            // A null list logs and skips. An empty list passes this check but then does nothing,
            // not even logging.
            if (entries != null) {
                if (entries.size() >= 1) {
                    // The static pollingState must be stop before anything starts; a callback that
                    // finds any other state only logs, so sync is started only from the stop
                    // state.
                    if (ApplicationHealth.pollingState == ServiceBackgroundSyn.mSynStatus_stop) {
                        ApplicationHealth.pollingState = ServiceBackgroundSyn.mSynStatus_syning;
                        service.stopBandSynService();
                        service.stopBaoSynService();

                        // The devices are looked up by type in a freshly built list rather than in
                        // entries.
                        List<BleDevice> mAllBles = ApplicationHealth.getInstance().buildEntryList();
                        BleDevice bandBean = BleUtils.findDeviceByType(BleUtils.typeBand, mAllBles);
                        BleDevice baoBean = BleUtils.findDeviceByType(BleUtils.typeBao, mAllBles);
                        if (baoBean != null) {
                            BleLog.error(service.TAG, "bind bao");
                            service.mBindBao = true;
                        }
                        // A bound band takes precedence over a bao: with both bound, only
                        // startBandSysService runs, and bao sync is started only when no band
                        // exists.
                        if (bandBean != null) {
                            BleLog.error(service.TAG, "======= bind band =======");
                            service.startBandSysService();
                        } else {
                            BleLog.error(service.TAG, "=======no bind band =======");
                            if (service.mBindBao) {
                                BleLog.error(service.TAG, "======= bind bao =======");
                                service.startBaoSysService();
                            } else {
                                BleLog.error(service.TAG, "=======no bind bao =======");
                            }
                        }

                    } else {
                        BleLog.error(service.TAG, "同步状态为已经开始同步");
                    }
                }
            } else {
                BleLog.error(service.TAG, "前台正在用蓝牙 稍后同步");
            }
        } else {
            BleLog.error(service.TAG, "用户还在使用蓝牙");
        }
    }

    @Override
    public void onFailure(Throwable error, int code, String message) {
        super.onFailure(error, code, message);
        BleLog.debug(service.TAG, "token is unavailable");
    }

}
