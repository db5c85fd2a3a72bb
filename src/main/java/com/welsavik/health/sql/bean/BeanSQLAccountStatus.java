/*
 * Maps one account's login session onto the db_user_status table, keyed by the user id in column
 * myId. AccountStatusDao lists, saves, updates and prunes these rows, treating status 200 as
 * active and ordering by the utime column. The timestamps and version start at 0 and change only
 * through their setters, so nothing here stamps them on save.
 */
package com.welsavik.health.sql.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "db_user_status")
public class BeanSQLAccountStatus {
    /**
     * Primary key. AccountStatusDao.deleteOtherAccounts removes every row whose myId differs from
     * a given id, and listByUserId matches on it.
     */
    @Id(column="myId")
    private String uid;                //用户id

    @Property(column="mobile")
    private String mobile;   //用户手机号

    @Property(column="devicesn")
    private String devicesn;  //用户关联设备编号

    @Property(column = "mcuno")
    private String mcuno;              //机器编号

    @Property(column="token")
    private String accountToken;  //用户token

    @Property(column="loginkey")
    private String loginkey;      //访问鉴权

    /**
     * AccountStatusDao.listActiveStatuses selects rows where this equals 200. No other value is
     * interpreted in this class.
     */
    @Property(column="status")
    private int status;      //登陆状态

    @Property(column="ctime")
    private long created_at = 0;
    /**
     * listAllByUpdateTime sorts ascending on this column, so rows that were never given an update
     * time (still 0) come first.
     */
    @Property(column="utime")
    private long updated_at = 0;
    /**
     * Starts at 0, and no code in this class increments it.
     */
    @Property(column="version")
    private int version = 0;

    public String getAccountToken() {
        return accountToken;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getDevicesn() {
        return devicesn;
    }

    public String getLoginkey() {
        return loginkey;
    }

    public String getMcuno() {
        return mcuno;
    }

    public String getMobile() {
        return mobile;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public int getVersion() {
        return version;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setDevicesn(String devicesn) {
        this.devicesn = devicesn;
    }

    public void setLoginkey(String loginkey) {
        this.loginkey = loginkey;
    }

    public void setMcuno(String mcuno) {
        this.mcuno = mcuno;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
