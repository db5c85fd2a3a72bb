/*
 * Binder stub that lets a client switch log saving on or off. It does this by setting the
 * service's runing flag and then either starting its save thread or stopping the service.
 */
package com.welsavik.health.service;

import com.welsavik.health.util.BleLog;

class SaveLogBinder extends SaveLog.Stub {
    final Service_SaveLog service;

    SaveLogBinder(Service_SaveLog savelog) {
        service = savelog;
    }

    @Override
    public void StopSaveLog() {
        BleLog.info(Service_SaveLog.TAG, "StopSaveLog");
        service.runing = false;
        service.stopSelf();


    }

    @Override
    public void startSaveLog() {
        BleLog.info(Service_SaveLog.TAG, "startSaveLog");
        // runing is set before startSavelogThread is called, so the flag already reads true when
        // the thread begins.
        service.runing = true;
        service.startSavelogThread();

    }
}
