/*
 * Maps one row of the db_dictionary table to a plain object through the afinal SQLite annotations:
 * the class annotation names the table, each field annotation names a column, and the getters and
 * setters only read and write those fields, with no checks.
 */
package com.welsavik.health.sql.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "db_dictionary")
public class BeanSQLDictionary {
	/**
	 * Here the myId column is the primary key, while in the ECG tables the same column name holds
	 * a string user id instead.
	 */
	@Id(column = "myId")
	private int uid;
	
	@Property(column = "serial_number")
	private int serial_number;
	@Property(column = "subjection_type")
	private int subjection_type;
	@Property(column = "content")
	private String content;
	@Property(column = "dictionary_type")
	private int dictionary_type;
 
	public String getContent() {
		return content;
	}

	public int getDictionary_type() {
		return dictionary_type;
	}

	public int getSerial_number() {
		return serial_number;
	}

	public int getSubjection_type() {
		return subjection_type;
	}

	public int getUid() {
		return uid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDictionary_type(int dictionary_type) {
		this.dictionary_type = dictionary_type;
	}
 
	public void setSerial_number(int serial_number) {
		this.serial_number = serial_number;
	}
 
	public void setSubjection_type(int subjection_type) {
		this.subjection_type = subjection_type;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
