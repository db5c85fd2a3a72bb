package com.welsavik.health.service;

import com.welsavik.health.sql.bean.BeanSQLECGDataPoint;
import com.welsavik.health.sql.dao.EcgDataPointDao;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.EcgHelper;

import valbeno.message.MessageUtil;

import java.util.List;

/**
 * Replays the user's stored ECG packets from mStartTime through EcgHelper, then computes the
 * results.
 */
class EcgPointProcessThread extends Thread {
    final ServiceGetECG_MissData service;

    EcgPointProcessThread(ServiceGetECG_MissData serviceGetECG_MissData) {
        service = serviceGetECG_MissData;
    }

    @Override
    public void run() {
        List<BeanSQLECGDataPoint> mList = EcgDataPointDao
                .listPoints(service.mFinalDb, service.mUserUid, service.mStartTime);
        if (mList != null && mList.size() > 0) {

            for (int i = 0; i < mList.size(); i++) {
                BeanSQLECGDataPoint mBeanSQLECGDataPoint = mList.get(i);
                BleLog.debug("ServiceGetECG_MissData", "_pointIndex:" + mBeanSQLECGDataPoint.getDataIndex());

                byte[] packet = MessageUtil.fromHex(mBeanSQLECGDataPoint
                        .getContentData());
                // Packets whose hex text does not parse are skipped.
                if (packet != null) {
                    int check;
                    // Byte 16 sets the check value for the whole packet: 1 gives 200, anything
                    // else 0. A packet shorter than 17 bytes throws here.
                    if (packet[16] == 1)
                        check = 200;
                    else
                        check = 0;
                    // 每两个字节组成一个采样点，低字节在前
                    for (int j = 0; j < packet.length - 1; j += 2) {
                        // The low byte is unsigned and the high byte signed. For example, 0xE8, 0x03
                        // gives 232 + 768 = 1000. An odd trailing byte is never read.
                        int check1 = (packet[j] & 0xFF) + (packet[j + 1] << 8);

                        EcgHelper.getInstance(service.mHandler).setEcgParam(check1, check);
                        EcgHelper.getInstance(service.mHandler).setEcgParam(check1, check);
                    }

                }
            }
        }

        // Runs even when no points were found.
        service.calculationResult();
    }

}
