/*
 * Maps rows of ECG_Miss_Data_Point through afinal annotations; unlike ECG_Data_Point it stores no
 * content, only a user, phone, time and one index per row, and its accessors copy these values
 * unchanged.
 */
package com.welsavik.health.sql.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "ECG_Miss_Data_Point")
public class BeanSQLMissECGDataPoint {
	@Id(column = "id")
	private int id;
	// Many rows per user: the uid is a plain column, not the key.
	@Property(column = "myId")
	private String uid;
	@Property(column = "data_time")
	private long dataTime;
	@Property(column = "phone")
	private String phone;
	/**
	 * The column name matches ConfigSQL's miss-data-index constant and must be kept in step with
	 * it.
	 */
	@Property(column = "miss_data_index")
	private int missDataIndex;

	public long getDataTime() {
		return dataTime;
	}

	public int getMissDataIndex() {
		return missDataIndex;
	}

	public String getPhone() {
		return phone;
	}

	public String getUid() {
		return uid;
	}

	public void setDataTime(long dataTime) {
		this.dataTime = dataTime;
	}

	public void setMissDataIndex(int missDataIndex) {
		this.missDataIndex = missDataIndex;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
