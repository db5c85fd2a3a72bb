/*
 * Reads and writes measurement history rows for a user, newest first by time.
 * saveOrUpdateMeasureHistory merges an incoming record with the stored row of the same user and
 * mid. It copies the stored id onto the incoming record, then writes it only if its update time is
 * newer or the call follows an upload. When no such row exists, it inserts the record.
 */
package com.welsavik.health.sql.dao;

import android.database.DatabaseUtils;

import com.welsavik.health.util.BleLog;

import com.welsavik.health.sql.bean.BeanSQL_MeasureHistory;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class MeasureHistoryDao {
    private static String TAG = MeasureHistoryDao.class.getSimpleName();

    public static List<BeanSQL_MeasureHistory> listByUser(FinalDb sql_db, String account) {
        // The ORDER BY is appended to the where text, so results come back with the newest time
        // first.
        List<BeanSQL_MeasureHistory> histories = sql_db.findAllByWhere(BeanSQL_MeasureHistory.class, "userid=" + DatabaseUtils.sqlEscapeString(String.valueOf(account)) + " ORDER BY time DESC");

        return histories;
    }

    public static List<BeanSQL_MeasureHistory> listByUserAndStatus(FinalDb sql_db, String account, int status) {
        return sql_db.findAllByWhere(BeanSQL_MeasureHistory.class,
                "userid=" + DatabaseUtils.sqlEscapeString(String.valueOf(account)) + " " + " and status = "+status+" ORDER BY time DESC");
    }

    public static void saveMeasureHistory(FinalDb sql_db, BeanSQL_MeasureHistory measureHistory) {
        sql_db.save(measureHistory);
    }
    public static void saveOrUpdateMeasureHistory(FinalDb sql_db, BeanSQL_MeasureHistory measureHistory,boolean afterUpload) {
        // The match is on user id and mid together, both quoted. When several rows match, only the
        // first is used.
        List<BeanSQL_MeasureHistory> historys = sql_db.findAllByWhere(BeanSQL_MeasureHistory.class, "userid=" + DatabaseUtils.sqlEscapeString(String.valueOf(measureHistory.getUserid())) + " and mid= " + DatabaseUtils.sqlEscapeString(String.valueOf(measureHistory.getMid())));
        if (historys != null && historys.size() > 0) {
            BeanSQL_MeasureHistory db_History = historys.get(0);
            // Copying the stored id makes the update below overwrite that exact row rather than
            // relying on whatever id the incoming record had.
            measureHistory.setId(db_History.getId());
            // Only a strictly greater updateTime counts as newer. For example, 1000 against a
            // stored 1000 is not newer and falls through to the afterUpload check.
            if (measureHistory.getUpdateTime() > db_History.getUpdateTime()) {
                sql_db.update(measureHistory);
                BleLog.debug(TAG, "不用更新数据：" + measureHistory.getMid() + "  updatetime:" + measureHistory.getUpdateTime());
            } else {
                // After an upload the incoming record is written even when it is not newer, so its
                // fields replace those of the stored row.
                if (afterUpload) {
                    BleLog.debug(TAG, "上传成功之后更新数据：" + measureHistory.getMid() + "  updatetime:" + db_History.getUpdateTime());
                    sql_db.update(measureHistory);
                } else {
                    BleLog.debug(TAG, "不用更新数据：" + measureHistory.getMid() + "  updatetime:" + db_History.getUpdateTime());
                }
            }

        } else {
            BleLog.debug(TAG, "存储数据：" + measureHistory.getMid());
            sql_db.save(measureHistory);
        }
    }
    public static void updateMeasureHistory(FinalDb sql_db, BeanSQL_MeasureHistory measureHistory) {
        sql_db.update(measureHistory);
    }


}
