/*
 * Maps rows of ECG_Data_Info through afinal annotations, one row per ECG record keyed by its own
 * int id, with the user id, phone, time, a type code and two boolean flags as plain columns, and
 * the accessors only copy values in and out.
 */
package com.welsavik.health.sql.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "ECG_Data_Info")
public class BeanSQLECGDataInfo {
	@Id(column = "id")
	private int id;
	// Many rows per user: the uid is a plain column, not the key.
	@Property(column = "myId")
	private String uid;
	/**
	 * The data_time, upload_status and ask_miss_status column names are repeated as constants in
	 * ConfigSQL, so a rename here must be made there too.
	 */
	@Property(column = "data_time")
	private long dataTime;
	@Property(column = "phone")
	private String phone;
	@Property(column = "type")
	private int type;
	@Property(column = "upload_status")
	private boolean uploadStatus;
	@Property(column = "ask_miss_status")
	private boolean askMissStatus;

	public long getDataTime() {
		return dataTime;
	}

	public String getPhone() {
		return phone;
	}

	public int getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public boolean getUploadStatus() {
		return uploadStatus;
	}

	public boolean isAskMissStatus() {
		return askMissStatus;
	}

	public void setAskMissStatus(boolean askMissStatus) {
		this.askMissStatus = askMissStatus;
	}

	public void setDataTime(long dataTime) {
		this.dataTime = dataTime;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUploadStatus(boolean uploadStatus) {
		this.uploadStatus = uploadStatus;
	}
}
