/*
 * Maps a timestamped record for a user onto the db_Data table, with an int id key, a type code, a
 * status and a text body. DataDao saves these rows and reads the newest sys_time for a given user
 * and type.
 */
package com.welsavik.health.sql.bean;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "db_Data")
public class BeanSQLData {
    @Id(column="id")
    private int id;  //序号
    @Property(column="uid")
    private String uid;  //用户id
    /**
     * Must be non-null for rows DataDao reads, because getLatestSysTime calls getTime on the
     * newest row's value.
     */
    @Property(column="sys_time")
    private Date sys_time;
    /**
     * The field is spelled Type with a capital, but its column is type, which DataDao filters on.
     * setType assigns the field directly.
     */
    @Property(column ="type")
    private int Type;
    @Property(column="status")
    private int status;

    @Property(column = "sys_content")
    private String sys_content;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getSys_content() {
        return sys_content;
    }

    public Date getSys_time() {
        return sys_time;
    }

    public int getType() {
        return Type;
    }

    public String getUid() {
        return uid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSys_content(String sys_content) {
        this.sys_content = sys_content;
    }

    public void setSys_time(Date sys_time) {
        this.sys_time = sys_time;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
