/*
 * Gathers shared constants: column names that repeat the text of the afinal bean annotations, plus
 * int codes for time spans, account steps, bind states and type codes. Being static final, the
 * ints and strings are compile-time constants copied into the classes that use them, so changing a
 * value here needs those classes rebuilt. The myId string names the key column of db_dictionary
 * but a plain user id column in the ECG tables, so a query on it means different things by table.
 */
package com.welsavik.health.sql.bean;

public class ConfigSQL {
	/*************************** 数据库 **************************/
	// 用户绑定 -- 手机号码
	public final static String DB_USER_BIND_DEVICE_COLUMN_PHONE = "phone";
	// 用户绑定 -- 设备MAC
	public final static String DB_USER_BIND_DEVICE_COLUMN_DEVICE_MAC = "device_mac";
	public final static String DB_USER_BIND_DEVICE_COLUMN_TYPE = "type";
	// 时间
	public final static String DB_COLUMN_DATA_TIME = "data_time";
	// 心电标志位置
	public final static String DB_COLUMN_DATA_INDEX = "data_index";
	// 心电漏包索引位置
	public final static String DB_COLUMN_MISS_DATA_INDEX = "miss_data_index";
	/**
	 * Spelled as the upload_status column of ECG_Data_Info; the ask-miss constant below matches
	 * its ask_miss_status column.
	 */
	public static final String DB_ECG_COLUMN_UPLOAD_STATUS = "upload_status";
	// 是否已经发送了请求
	public static final String DB_COLUME_ASK_MISS_STATUS = "ask_miss_status";

	public static final int DATAPOINT_TIME_TYPE_DAY = 1;// 日
	public static final int DATAPOINT_TIME_TYPE_WEEK = 2;// 周
	public static final int DATAPOINT_TIME_TYPE_MONTH = 3;// 月

	public final static int constants_register_phone = 100;// 注册
	public final static int constants_loged = 200;// 登录
	public final static int constants_logout = 300;// 登出
	public final static int TYPE_PROVINCE = 1;
	public final static int TYPE_CITY_DICTIONNARY = 2;
	public final static int TYPE_PAST_HISTORY = 3;
	public final static int TYPE_PERSONAL_HISTORY = 4;
	public final static int TYPE_PROFESSION = 5;
	public final static int TYPE_SEX = 6;//性别
	public final static int TYPE_BOOLD = 7;//血型
	public final static int TYPE_NATION = 8;//民族
	public final static int TYPE_INDUSTRY = 9;//职业
	
	/*****************************
	 * 账户更新
	 **********************************************/
	public final static int ACCOUNT_TYPE_NO_REGISTER = 0;//未注册
	/**
	 * The account steps run 0 to 4 and then jump to 7, so checks must compare with the named
	 * constants rather than assume a contiguous range.
	 */
	public final static int ACCOUNT_TYPE_REGISTER = 1;//已注册
	public final static int ACCOUNT_TYPE_OVER_BASEINFO = 2;//已完善基本信息
	public final static int ACCOUNT_TYPE_OVER_BIND_BRACELET  = 3;//已完善绑定信息
	public final static int ACCOUNT_TYPE_OVER_ENVI  = 4;//已完善绑定空气球信息
	public final static int ACCOUNT_TYPE_OVER_BIND  = 7;//已完善（绑定空气球信息、绑定手环）
	public final static int BIND_STATUS_BIND = 1;//绑定
	public final static int BIND_STATUS_UNBIND = 2;//未绑定 
	public final static int BIND_STATUS_BIND_ING = 3;//绑定中
	public final static int BIND_STATUS_UNBIND_ING = 4;//解绑中
	/*****
	 * 数据库数据固定字段
	 */
	public final static String DB_DATA_COLUMN_MYID = "myId";//自增ID
	public final static String DB_DATA_COLUMN_ACCOUNT_ID = "account_id";//账户ID
	public final static String DB_DATA_COLUMN_SYS_TIME = "sys_time";//提交时间
	public final static String DB_DATA_COLUMN_SYS_ACCOUNT_UPDATA_TIME = "utime";//数据更新时间
	public final static String DB_DATA_COLUMN_SYS_CONTENT = "sys_content";
	/**
	 * status is also the name of the status column in db_history.
	 */
	public final static String DB_DATA_COLUMN_SYS_DATA_STATUS = "status";//服务器同步结果状态,空气球本地测量历史数据，同步服务器状态
}
