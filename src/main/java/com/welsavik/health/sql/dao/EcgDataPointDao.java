/*
 * Lists and stores ECG sample rows for an account and data time. savePoint packs a raw packet into
 * a 17-byte buffer, derives an index from header bytes, and saves the buffer as hex text.
 * listPoints returns the rows for one data time ordered by that index.
 */
package com.welsavik.health.sql.dao;

import android.database.DatabaseUtils;

import com.welsavik.health.sql.bean.BeanSQLECGDataPoint;

import valbeno.message.MessageUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class EcgDataPointDao {
    public static List<BeanSQLECGDataPoint> listPoints(FinalDb sql_db,String account,long dataTime) {
        List<BeanSQLECGDataPoint> accounts = sql_db.findAllByWhere(BeanSQLECGDataPoint.class, "myId = " + DatabaseUtils.sqlEscapeString(String.valueOf(account)) + "  and data_time = "+dataTime+" order by  data_index asc");
        return accounts;
    }
    public static void savePoint(FinalDb sql_db,String account, long dataTime,byte[] datapoint, boolean heartBeatPoint) {
        BeanSQLECGDataPoint data = new BeanSQLECGDataPoint();
        int dataIndex = 0;
        data.setUid(account);
        data.setDataTime(dataTime);
        // The copy loop below moves datapoint[4] onward into slots 0 onward, so a 17-byte packet
        // fills slots 0 to 12. Slots the loop does not reach stay 0.
        byte[] endrawdata = new byte[17];
        // Slot 16 marks a heartbeat packet with 1; for any other packet it carries datapoint[3].
        if (heartBeatPoint) {
            endrawdata[16] = 1;
            // datapoint[2] is the low byte and datapoint[3] the high byte, e.g. 0x34 and 0x12 give
            // 0x1234 = 4660. Both are unsigned, so 0x80 and above count up to 0xFFFF.
            dataIndex = (datapoint[2] & 0xFF) | ((datapoint[3] & 0xFF) << 8);
        } else {
            endrawdata[16] = datapoint[3];
            // A non-heartbeat packet takes its high byte from datapoint[0] instead. For example,
            // 0x01 in [0] and 0x02 in [2] give 0x0102 = 258.
            dataIndex = (datapoint[2] & 0xFF) | ((datapoint[0] & 0xFF) << 8);
        }
        data.setDataIndex(dataIndex);

        for (int i = 4; i < datapoint.length; i++) {
            endrawdata[i - 4] = datapoint[i];
        }
        data.setContentData(MessageUtil.toHex(endrawdata));
        sql_db.save(data);
    }
}
