/*
 * Sends the paired device's MAC, serial number and MCU id to the server along with the decoded
 * account token. The activity's mSetAccountDeviceCallBack handles the reply.
 */
package com.welsavik.health.activity;

import valbeno.message.MessageUtil;

import com.welsavik.health.api.ServerApi;

class SetAccountDeviceRunnable implements Runnable {
    final ActivityEnvB activity;
    SetAccountDeviceRunnable(ActivityEnvB activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        try {
            //匹配完设备后，把设备号和mac地址信息更新至服务器
            ServerApi.updateAccount(activity.INSTANCE.httpClient, MessageUtil.fromHex(activity.INSTANCE.getAccountToken().toString()), activity.mMac,
                    activity.mDeviceSN, activity.mDeviceMCUID, 1, activity.mSetAccountDeviceCallBack);
        } catch (Exception ex) {
            // Any exception here, such as a null account token failing at toString, is printed and
            // swallowed, and no callback runs.
            ex.printStackTrace();
        }
    }
}
