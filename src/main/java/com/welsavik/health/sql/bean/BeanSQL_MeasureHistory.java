/*
 * Maps rows of db_history through afinal annotations, one row per stored measurement record
 * holding device identifiers, the readings comfort, gas, harm, humidity, noise, pm and temper, a
 * location as latitude and longitude, a city, picture references, share text, a status, two kinds
 * of time and user identifiers, while every getter and setter reads or writes one field directly
 * with no validation or conversion, so ranges and units depend wholly on the code that fills the
 * object.
 */
package com.welsavik.health.sql.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

// 数据库层面操作的Bean类对象
@Table(name = "db_history")
public class BeanSQL_MeasureHistory {
	/**
	 * The int id is the primary key; the mid and userid columns below are ordinary text columns,
	 * and nothing here marks them unique.
	 */
	@Id(column = "id")
	private int id;
	@Property(column = "envbaoSn")
	private String envbaoSn;
	@Property(column = "envbaoMcuid")
	private String envbaoMcuid;
	@Property(column = "city")
	private String city;
	/**
	 * The readings are int columns, so a caller holding a fractional value must round or truncate
	 * it before setting it here.
	 */
	@Property(column = "comfort")
	private int comfort;
	@Property(column = "gas")
	private int gas;
	@Property(column = "harm")
	private int harm;
	@Property(column = "humidity")
	private int humidity;
	/**
	 * Latitude and longitude default to 0.0 when unset, which cannot be told apart from a real
	 * reading at that point.
	 */
	@Property(column = "latitude")
	private double latitude;
	@Property(column = "longitude")
	private double longitude;
	@Property(column = "mobile_phone")
	private String mobile_phone;
	@Property(column = "noise")
	private int noise;
	/**
	 * The picture is held three ways, as a remote URL, a local file path and an id, each an
	 * independent column that stays null while the others may be set.
	 */
	@Property(column = "pictureUrl")
	private String pictureUrl;
	@Property(column = "picture_local_path")
	private String picture_local_path;
	@Property(column = "pictureid")
	private String pictureid;
	@Property(column = "pm")
	private int pm;
	@Property(column = "shareDetail")
	private String shareDetail;
	/**
	 * The status column name equals ConfigSQL's sys data status constant, described there as the
	 * server sync state, so the two must stay spelled alike.
	 */
	@Property(column = "status")
	private int status;
	@Property(column = "temper")
	private int temper;
	/**
	 * time is text while updateTime is a long, so only updateTime compares numerically in queries.
	 */
	@Property(column = "time")
	private String time;
	@Property(column = "mid")
	private String mid;
	@Property(column = "userid")
	private String userid;
	@Property(column = "updateTime")
	private long updateTime;

	public String getCity() {
		return city;
	}

	public int getComfort() {
		return comfort;
	}

	public String getEnvbaoMcuid() {
		return envbaoMcuid;
	}

	public String getEnvbaoSn() {
		return envbaoSn;
	}

	public int getGas() {
		return gas;
	}

	public int getHarm() {
		return harm;
	}

	public int getHumidity() {
		return humidity;
	}

	public int getId() {
		return id;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getMid() {
		return mid;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public int getNoise() {
		return noise;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getPicture_local_path() {
		return picture_local_path;
	}

	public String getPictureid() {
		return pictureid;
	}

	public int getPm() {
		return pm;
	}

	public String getShareDetail() {
		return shareDetail;
	}

	public int getStatus() {
		return status;
	}

	public int getTemper() {
		return temper;
	}

	public String getTime() {
		return time;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getUserid() {
		return userid;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setComfort(int comfort) {
		this.comfort = comfort;
	}

	public void setEnvbaoMcuid(String envbaoMcuid) {
		this.envbaoMcuid = envbaoMcuid;
	}

	public void setEnvbaoSn(String envbaoSn) {
		this.envbaoSn = envbaoSn;
	}

	public void setGas(int gas) {
		this.gas = gas;
	}

	public void setHarm(int harm) {
		this.harm = harm;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public void setNoise(int noise) {
		this.noise = noise;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setPicture_local_path(String picture_local_path) {
		this.picture_local_path = picture_local_path;
	}

	public void setPictureid(String pictureid) {
		this.pictureid = pictureid;
	}

	public void setPm(int pm) {
		this.pm = pm;
	}

	public void setShareDetail(String shareDetail) {
		this.shareDetail = shareDetail;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTemper(int temper) {
		this.temper = temper;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
