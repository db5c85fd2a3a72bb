/*
 * Handler that collects values from incoming messages into the owning service's lists. Messages
 * with what 101, 102, 103 and 105 append arg1 to the heart-rate, RR-interval, HRV and mood lists
 * respectively. A 104 message is only logged, and only when arg1 is 1. The work is done in
 * dispatchMessage, so the lists are filled on this handler's thread.
 */
package com.welsavik.health.service;

import android.os.Handler;
import android.os.Message;

import com.welsavik.health.util.BleLog;

class EcgDataHandler extends Handler {

    final ServiceGetECG_MissData service;

    EcgDataHandler(ServiceGetECG_MissData serviceGetECG_MissData) {
        service = serviceGetECG_MissData;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.handleMessage(msg);
        // Unknown what codes are ignored. arg2 is logged for 101 and 103 but never stored.
        switch (msg.what) {
            case 101:// MSG_HEART_RATE

                service.mHeartReteList.add(msg.arg1);
                BleLog.debug("ServiceGetECG_MissData", "心率: " + msg.arg1 + " raw : " + msg.arg2);

                break;
            case 102:// MSG_R_R_INTERVAL:
                service.mRRIntervalList.add(msg.arg1);
                BleLog.debug("ServiceGetECG_MissData", "RRInt : " + msg.arg1);
                break;
            case 103:// MSG_ECG_HRV
                service.mHRVList.add(msg.arg1);
                BleLog.debug("ServiceGetECG_MissData", "MSG_ECG_HRV : " + msg.arg1 + ", raw#: " + msg.arg2);

                break;

            // R-peak messages add nothing to any list; an arg1 other than 1 is dropped without a
            // log line.
            case 104:// MSG_ECG_RPEAK_DETECTED
                if (msg.arg1 == 1) {// 有效的r峰
                    BleLog.debug("ServiceGetECG_MissData", "MSG_ECG_RPEAK_DETECTED: " + msg.arg1);
                }

                break;

            case 105:// MSG_MOOD
                service.mMOODList.add(msg.arg1);
                BleLog.debug("ServiceGetECG_MissData", "情绪: " + msg.arg1);

                break;

            default:
                break;
        }

    }
}
