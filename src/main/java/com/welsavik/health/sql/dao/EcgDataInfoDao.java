/*
 * Sets the ask-miss flag on every ECG info row that matches both the account and the data time,
 * writing each row back with its own update call. When nothing matches, nothing is written.
 */
package com.welsavik.health.sql.dao;

import android.database.DatabaseUtils;

import com.welsavik.health.sql.bean.BeanSQLECGDataInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class EcgDataInfoDao {
    public static void updateAskMissStatus(FinalDb sql_db,long dataTime,boolean status,String account) {
        // dataTime is appended without quotes, so the data_time column is compared as a number.
        List<BeanSQLECGDataInfo> accounts = sql_db.findAllByWhere(BeanSQLECGDataInfo.class, "myId = " + DatabaseUtils.sqlEscapeString(String.valueOf(account)) + " and data_time = "+dataTime);
        if(accounts!=null && accounts.size()>0) {
            for(int i=0;i<accounts.size();i++) {
                BeanSQLECGDataInfo dbinfo = accounts.get(i);
                dbinfo.setAskMissStatus(status);
                sql_db.update(dbinfo);
            }
        }

    }
}
