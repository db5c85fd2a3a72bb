/*
 * Saves BeanSQLData rows and finds the newest sys_time for a user and type.
 */
package com.welsavik.health.sql.dao;

import android.database.DatabaseUtils;

import com.welsavik.health.sql.bean.BeanSQLData;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DataDao {
    public static long getLatestSysTime(FinalDb db, String uid, int type) {
        // Rows are sorted by sys_time descending, so the first row is the latest, and the type is
        // compared as quoted text. An empty result gives 0; otherwise the value is milliseconds
        // since the epoch, from Date.getTime.
        List<BeanSQLData> list = db.findAllByWhere(BeanSQLData.class, "uid = " + DatabaseUtils.sqlEscapeString(String.valueOf(uid)) + " AND " + "type='" + type + "'", "sys_time DESC ");
        if (list.size() == 0) return 0;
        return list.get(0).getSys_time().getTime();
    }
    public static void saveData(FinalDb db, BeanSQLData data) {
        db.save(data);
    }
}
