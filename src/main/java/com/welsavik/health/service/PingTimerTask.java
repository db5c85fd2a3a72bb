/*
 * Timer task that pings the server on each run. It converts the application's hex account token to
 * bytes and sends a ping through ServerApi with the application's shared HTTP client. The response
 * goes to the background sync service's ping callback.
 */
package com.welsavik.health.service;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.api.ServerApi;
import com.welsavik.health.util.BleLog;

import valbeno.message.MessageUtil;

import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

class PingTimerTask extends TimerTask {

    final ServiceBackgroundSyn service;

    PingTimerTask(ServiceBackgroundSyn serviceBackgroundSyn) {
        service = serviceBackgroundSyn;
    }

    @Override
    public void run() {
        byte[] token = MessageUtil.fromHex(ApplicationHealth.getInstance().getAccountToken());

        // Only the two cipher exceptions declared by ping are caught and logged with the service
        // tag; the token conversion above runs outside this try.
        try {
            // 发送Ping报文
            ServerApi.ping(
                    ApplicationHealth.getInstance().httpClient,
                    token, service.mPingServiceCallBack);

        } catch (IllegalBlockSizeException e) {
            BleLog.error(service.TAG, e.getMessage());
        } catch (BadPaddingException e) {
            BleLog.error(service.TAG, e.getMessage());
        }
    }

}
