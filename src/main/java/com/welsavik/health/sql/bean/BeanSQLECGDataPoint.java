/*
 * Maps rows of ECG_Data_Point through afinal annotations, where each row carries one piece of ECG
 * content as a string, tagged with the owning user, phone, time and an index, behind plain
 * accessors.
 */
package com.welsavik.health.sql.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "ECG_Data_Point")
public class BeanSQLECGDataPoint {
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
	 * The data_index and data_time names also appear as ConfigSQL constants, so both places must
	 * spell them alike; a mismatch would make queries built from the constants name a column this
	 * table lacks.
	 */
	@Property(column = "data_index")
	private int dataIndex;
	@Property(column = "content_data")
	private String contentData;

	public String getContentData() {
		return contentData;
	}

	public int getDataIndex() {
		return dataIndex;
	}

	public long getDataTime() {
		return dataTime;
	}

	public String getPhone() {
		return phone;
	}

	public String getUid() {
		return uid;
	}

	public void setContentData(String contentData) {
		this.contentData = contentData;
	}

	public void setDataIndex(int dataIndex) {
		this.dataIndex = dataIndex;
	}

	public void setDataTime(long dataTime) {
		this.dataTime = dataTime;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
