/*
 * Maps rows of db_time_list_data through afinal annotations, each an event for a user id with
 * date, time, describe and intro text, a type code and an upload status, and the getters and
 * setters, including those for the int key, pass values through without checks.
 */
package com.welsavik.health.sql.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "db_time_list_data")
public class BeanSQLTimeListDataModel {
	@Id(column = "id")
	private int id;
	@Property(column = "uid")
	private String uid;
	/**
	 * Date and time are held as strings, so sorting or comparing by these columns in SQLite is
	 * textual and follows time order only if every value uses one fixed-width format.
	 */
	@Property(column = "event_date")
	private String event_date;
 
	@Property(column = "event_describe")
	private String event_describe;
	@Property(column = "event_intro")
	private String event_intro;
	@Property(column = "event_time")
	private String event_time;
	@Property(column = "event_type")
	private int event_type = 0;//默认为0
	
	/**
	 * As an int with no initializer, an unset upload status reads back as 0.
	 */
	@Property(column = "event_upload_status")
	private int event_upload_status;

	public String getEvent_date() {
		return event_date;
	}

	public String getEvent_describe() {
		return event_describe;
	}

	public String getEvent_intro() {
		return event_intro;
	}

	public String getEvent_time() {
		return event_time;
	}

	public int getEvent_type() {
		return event_type;
	}

	public int getEvent_upload_status() {
		return event_upload_status;
	}

	public int getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public void setEvent_date(String event_date) {
		this.event_date = event_date;
	}

	public void setEvent_describe(String event_describe) {
		this.event_describe = event_describe;
	}

	public void setEvent_intro(String event_intro) {
		this.event_intro = event_intro;
	}

	public void setEvent_time(String event_time) {
		this.event_time = event_time;
	}

	public void setEvent_type(int event_type) {
		this.event_type = event_type;
	}

	public void setEvent_upload_status(int event_upload_status) {
		this.event_upload_status = event_upload_status;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
 
}
