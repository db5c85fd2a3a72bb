/*
 * Reads and writes BeanSQLAccountInfo rows through FinalDb, finding a profile by matching its uid
 * against the myId column. Each finder takes the first match and returns null when nothing matches
 * or the list is null.
 */
package com.welsavik.health.sql.dao;

import android.database.DatabaseUtils;

import com.welsavik.health.sql.bean.BeanSQLAccountInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class AccountInfoDao {
    public static BeanSQLAccountInfo getAccountInfo(FinalDb db, String uid) {
        // sqlEscapeString quotes the uid so it is compared as text. String.valueOf turns a null
        // uid into the quoted text null instead of throwing.
        List<BeanSQLAccountInfo> accounts = db.findAllByWhere(BeanSQLAccountInfo.class, "myId = " + DatabaseUtils.sqlEscapeString(String.valueOf(uid)));
        return accounts != null && accounts.size() > 0 ? accounts.get(0) : null;
    }

    public static void saveAccountInfo(FinalDb db,BeanSQLAccountInfo info){
        db.save(info);
    }
    /**
     * Runs the same lookup as getAccountInfo but returns only the envbao device id. The result is
     * null either when no row exists or when the field was never set.
     */
    public static String findDeviceIdEnvbao(FinalDb db,String uid){
        List<BeanSQLAccountInfo> accounts = db.findAllByWhere(BeanSQLAccountInfo.class, "myId = " + DatabaseUtils.sqlEscapeString(String.valueOf(uid)));
        BeanSQLAccountInfo status = null;
        if (accounts != null && accounts.size() > 0) {
            status = accounts.get(0);
        }
        return status != null ? status.getDeviceIdEnvbao() : null;
    }
    /**
     * update writes over an existing row, so info must carry the uid of a profile already saved.
     * saveAccountInfo is the call for a new row.
     */
    public static void updateAccountInfo(FinalDb db,BeanSQLAccountInfo info){
        db.update(info);
    }

    public static String findDeviceIdBand(FinalDb db,String uid){
        List<BeanSQLAccountInfo> accounts = db.findAllByWhere(BeanSQLAccountInfo.class, "myId = " + DatabaseUtils.sqlEscapeString(String.valueOf(uid)));
        BeanSQLAccountInfo status = null;
        if (accounts != null && accounts.size() > 0) {
            status = accounts.get(0);
        }
        return status != null ? status.getDeviceIdBand() : null;
    }
}
