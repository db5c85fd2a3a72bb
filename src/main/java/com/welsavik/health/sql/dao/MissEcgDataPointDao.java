/*
 * Lists and deletes records of missing ECG points for an account. listMissPoints returns every
 * miss for the account across all data times, ordered by miss index. deleteMissPoint removes only
 * the rows that match account, data time and miss index together.
 */
package com.welsavik.health.sql.dao;

import android.database.DatabaseUtils;

import com.welsavik.health.sql.bean.BeanSQLMissECGDataPoint;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class MissEcgDataPointDao {
    public static List<BeanSQLMissECGDataPoint> listMissPoints(FinalDb sql_db,String account) {
        List<BeanSQLMissECGDataPoint> accounts = sql_db.findAllByWhere(BeanSQLMissECGDataPoint.class, "myId = " + DatabaseUtils.sqlEscapeString(String.valueOf(account)) + "  order by  miss_data_index asc");
        return accounts;
    }

    public static void deleteMissPoint(FinalDb sql_db,String account,long dataTime,int missIndex) {
        sql_db.deleteByWhere(BeanSQLMissECGDataPoint.class, "myId = " + DatabaseUtils.sqlEscapeString(String.valueOf(account)) + "  and data_time = "+dataTime+"" +
                " and miss_data_index = "+missIndex);
    }
}
