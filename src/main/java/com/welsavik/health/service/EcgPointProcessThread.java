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
                BeanSQLECGDataPoint point = mList.get(i);
                BleLog.debug("ServiceGetECG_MissData", "_pointIndex:" + point.getDataIndex());

                byte[] packet = MessageUtil.fromHex(point
                        .getContentData());
                // Packets whose hex text does not parse are skipped.
                if (packet != null) {
                    int quality;
                    // Byte 16 sets the quality value for the whole packet: 1 gives 200, anything
                    // else 0. A packet shorter than 17 bytes throws here.
                    if (packet[16] == 1)
                        quality = 200;
                    else
                        quality = 0;
                    // 每两个字节组成一个采样点，低字节在前
                    for (int j = 0; j < packet.length - 1; j += 2) {
                        // The low byte is unsigned and the high byte signed. For example, 0xE8, 0x03
                        // gives 232 + 768 = 1000. An odd trailing byte is never read.
                        int sample = (packet[j] & 0xFF) + (packet[j + 1] << 8);

                        EcgHelper.getInstance(service.mHandler).setEcgParam(sample, quality);
                        EcgHelper.getInstance(service.mHandler).setEcgParam(sample, quality);
                    }

                }
            }
        }

        // Runs even when no points were found.
        service.calculationResult();
    }

}
