/*
 * Queries and edits BeanSQLAccountStatus session rows through FinalDb, by user id, by status code
 * or across the whole table.
 */
package com.welsavik.health.sql.dao;

import android.database.DatabaseUtils;

import com.welsavik.health.sql.bean.BeanSQLAccountStatus;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class AccountStatusDao {
    public static List<BeanSQLAccountStatus> listAllByUpdateTime(FinalDb db) {
        // utime asc puts the least recently updated row first.
        return db.findAll(BeanSQLAccountStatus.class, "utime asc");
    }

    public static List<BeanSQLAccountStatus> listByUserId(FinalDb db, String accountId) {
        return db.findAllByWhere(BeanSQLAccountStatus.class, " myId = " + DatabaseUtils.sqlEscapeString(String.valueOf(accountId)));
    }

    public static void saveAccountStatus(FinalDb db, BeanSQLAccountStatus status) {
        db.save(status);
    }

    public static List<BeanSQLAccountStatus> listActiveStatuses(FinalDb db) {
        // 200 marks an active status, and every other status value is left out of this list.
        return db.findAllByWhere(BeanSQLAccountStatus.class, "status = 200");
    }
    public static void updateAccountStatus(FinalDb db,BeanSQLAccountStatus status){
        db.update(status);
    }
    public static void deleteOtherAccounts(FinalDb db,String accountId){
        // Keeps only the row for accountId and deletes every other account's status. If accountId
        // has no row, all rows whose myId is not null are removed.
        db.deleteByWhere(BeanSQLAccountStatus.class, "myId !=" + DatabaseUtils.sqlEscapeString(String.valueOf(accountId)));
    }
}
