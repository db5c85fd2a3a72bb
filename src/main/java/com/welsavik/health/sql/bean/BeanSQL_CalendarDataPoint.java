/*
 * Maps rows of calendar_data_point through afinal annotations, where each row ties a user id and a
 * long time to a step completion figure and four warning counts for noise, pm, tvoc and
 * physiology, and the accessors copy these values without checks.
 */
package com.welsavik.health.sql.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "calendar_data_point")
public class BeanSQL_CalendarDataPoint {
	@Id(column = "id")
	private int id;
	@Property(column = "uid")
	private String uid;
	@Property(column = "step_completion")
	private int step_completion;
	/**
	 * The column names are exactly as annotated, with waring in three of them and warning in
	 * pm_warning_num, so any hand-written query must copy each spelling rather than follow a
	 * pattern.
	 */
	@Property(column = "noise_waring_num")
	private int noise_waring_num;
	@Property(column = "pm_warning_num")
	private int pm_warning_num;
	@Property(column = "tvoc_waring_num")
	private int tvoc_waring_num;
	@Property(column = "physiology_waring_num")
	private int physiology_waring_num;
	/**
	 * Held as a long, unlike the string dates in db_time_list_data, so this column sorts
	 * numerically.
	 */
	@Property(column = "data_time")
	private long data_time;

	public long getData_time() {
		return data_time;
	}

	public int getId() {
		return id;
	}

	public int getNoise_waring_num() {
		return noise_waring_num;
	}

	public int getPhysiology_waring_num() {
		return physiology_waring_num;
	}

	public int getPm_warning_num() {
		return pm_warning_num;
	}

	public int getStep_completion() {
		return step_completion;
	}

	public int getTvoc_waring_num() {
		return tvoc_waring_num;
	}

	public String getUid() {
		return uid;
	}

	public void setData_time(long data_time) {
		this.data_time = data_time;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNoise_waring_num(int noise_waring_num) {
		this.noise_waring_num = noise_waring_num;
	}

	public void setPhysiology_waring_num(int physiology_waring_num) {
		this.physiology_waring_num = physiology_waring_num;
	}

	public void setPm_warning_num(int pm_warning_num) {
		this.pm_warning_num = pm_warning_num;
	}

	public void setStep_completion(int step_completion) {
		this.step_completion = step_completion;
	}

	public void setTvoc_waring_num(int tvoc_waring_num) {
		this.tvoc_waring_num = tvoc_waring_num;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
 
}
