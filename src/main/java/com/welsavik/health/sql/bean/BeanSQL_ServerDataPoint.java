/*
 * Maps rows of server_data_point through afinal annotations, where each row holds a user id, a
 * time type code, a data type code, a long time, a double value and an int count, and the
 * accessors copy these without checks.
 */
package com.welsavik.health.sql.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "server_data_point")
public class BeanSQL_ServerDataPoint {
	@Id(column = "id")
	private int id;
	@Property(column = "uid")
	private String uid;
	/**
	 * ConfigSQL defines day, week and month as 1, 2 and 3 under a data point time type name;
	 * nothing in this class limits time_type to those values.
	 */
	@Property(column = "time_type")
	private int time_type;
	@Property(column = "data_type")
	private int data_type;
	@Property(column = "data_time")
	private long data_time;
	@Property(column = "value")
	private double value;
	@Property(column = "count")
	private int count;

	public int getCount() {
		return count;
	}

	public long getData_time() {
		return data_time;
	}

	public int getData_type() {
		return data_type;
	}

	public int getId() {
		return id;
	}

	public int getTime_type() {
		return time_type;
	}

	public String getUid() {
		return uid;
	}

	public double getValue() {
		return value;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setData_time(long data_time) {
		this.data_time = data_time;
	}

	public void setData_type(int data_type) {
		this.data_type = data_type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTime_type(int time_type) {
		this.time_type = time_type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
