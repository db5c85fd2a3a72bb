package com.welsavik.health.sql.bean;

import net.tsz.afinal.a.a.a;
import net.tsz.afinal.a.a.d;
import net.tsz.afinal.a.a.e;

@e(a = "ECG_Miss_Data_Point")
public class BeanSQLMissECGDataPoint {
	/**
	 * The String uid under "myId" is null until set.
	 */
	@a(a = "myId")
	private String uid;
	@d(a = "data_time")
	private long dataTime;
	@d(a = "phone")
	private String phone;
	/**
	 * "miss_data_index" equals ConfigSQL.DB_COLUMN_MISS_DATA_INDEX, so keep both strings
	 * identical.
	 */
	@d(a = "miss_data_index")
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
