/*
 * Maps one user account's profile, bound devices and notification choices onto the db_user table
 * through afinal FinalDb annotations, with each field naming its own column. The primary key is
 * the user id stored in column myId, which AccountInfoDao matches to find a row. The class only
 * holds state: getters and setters read and write fields directly with no checks, so any value,
 * including null strings and out-of-range ints, is kept as given. A freshly built object has every
 * int at 0 and every boolean flag at false, and those defaults are what it saves until a setter
 * changes them.
 */
package com.welsavik.health.sql.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * AccountInfoDao runs every query for this class against this table, and the column names on the
 * fields below are the ones its where clauses use.
 */
@Table(name = "db_user")
public class BeanSQLAccountInfo     {
    /**
     * Primary key. AccountInfoDao looks a profile up by comparing this value with the myId column,
     * so a profile saved under a null or different uid is not returned by getAccountInfo for the
     * expected user.
     */
    @Id(column="myId")
    private String uid;                // 用户id
    /**
     * Kept as text rather than a number, so leading zeros and a leading plus sign are stored as
     * entered.
     */
    @Property(column = "mobile")
    private String mobile;              // 手机号码
    /**
     * The same devicesn and mcuno columns also exist in BeanSQLAccountStatus, and nothing in
     * either class keeps the two tables in step.
     */
    @Property(column = "devicesn")
    private String devicesn;              // 设备编号
    @Property(column = "mcuno")
    private String mcuno;              // 机器编号
    @Property(column = "name")
    private String name;              // 姓名
    @Property(column = "nation")
    private String nation;              //民族
    @Property(column = "sex")
    private String sex;              // 性别
    /**
     * Stored as a String. No date parsing or format check happens here, so whatever text a caller
     * passes is saved.
     */
    @Property(column = "birthday")
    private String birthday;              // 出生日期
    @Property(column = "birthplace")
    private String birthplace;              // 出生地址
    @Property(column = "email")
    private String email;              // 邮箱
    /**
     * Whole numbers only, with no unit conversion. An unset height reads back as 0, which cannot
     * be told apart from an explicit 0.
     */
    @Property(column = "height")
    private int height;              // 身高
    /**
     * Also an int, so any fraction is dropped before the value reaches this field. An unset weight
     * is 0.
     */
    @Property(column = "weight")
    private int weight;              // 体重
    @Property(column = "bloodtype")
    private String bloodtype;              // 血型
    @Property(column = "occupation")
    private String occupation;              // 职业
    /**
     * Free text with no length limit or structure enforced here. The same holds for
     * personal_history.
     */
    @Property(column = "past_history")
    private String past_history;              // 既往史
    @Property(column = "personal_history")
    private String personal_history;              // 个人史
    /**
     * Holds a path string, not the image bytes, so the file it points to is kept elsewhere.
     */
    @Property(column = "imagepath")
    private String imagepath;              // 用户照片
    /**
     * An int day value stored alongside the latestDay fields. It stays 0 until setRegDay is
     * called.
     */
    @Property(column = "regDay")
    private int regDay;
    //关注
    @Property(column = "weixinFollowEnabled")
    private boolean weixinFollowEnabled;            // 是否已经开启关注公众号
    /**
     * Kept as a separate column from weixinFollowEnabled. Nothing here stops both being true or
     * both false, so code reading them must decide which one wins.
     */
    @Property(column = "weixinFollowDisabled")
    private boolean weixinFollowDisabled;              // 是否已经关闭关注公众号
    @Property(column = "enableWeixinShare")
    private boolean enableWeixinShare;              // 是否开启微信分享
    /**
     * These three day values start at 0. A 0 therefore means no day has been recorded yet, unless
     * a caller stores 0 itself.
     */
    @Property(column = "latestDayDatapoint")
    private int latestDayDatapoint;              //最近一次有心电点的日期
    @Property(column = "latestDayEvent")
    private int latestDayEvent;              //最近一次有event的日期
    @Property(column = "latestDayEcgblob")
    private int latestDayEcgblob;              //最近一次有Ecgblob的日期

    /**
     * Defaults to false like every cancelPush flag, so a new profile has this push on until a
     * caller sets the flag.
     */
    @Property(column = "cancelPushYhqt")
    private boolean cancelPushYhqt;
    /**
     * Stored independently of the per-type flags below, and setting it does not change them. Code
     * that decides whether to push must check this flag as well as the specific one.
     */
    @Property(column = "cancelPushAll")
    private boolean cancelPushAll;              //是否取消所有推送
    @Property(column = "cancelPushDay")
    private boolean cancelPushDay;              //是否取消日报告
    @Property(column = "cancelPushWeek")
    private boolean cancelPushWeek;              //是否取消周报告
    @Property(column = "cancelPushMonth")
    private boolean cancelPushMonth;              //是否取消月报告
    @Property(column = "cancelPushPm")
    private boolean cancelPushPm;              //是否取消pm2.5
    @Property(column = "cancelPushMb")
    private boolean cancelPushMb;              //是否取消mb数据
    @Property(column = "cancelPushZs")
    private boolean cancelPushZs;              //是否取消生活指数
    @Property(column = "cancelPushZwx")
    private boolean cancelPushZwx;              //是否取消紫外线
    @Property(column = "cancelPushSunlight")
    private boolean cancelPushSunlight;              //是否取消日出日落
    @Property(column = "cancelPushDish")
    private boolean cancelPushDish;              //是否取消今日营养
    @Property(column = "cancelPushHappiness")
    private boolean cancelPushHappiness;              //是否取消心跳鸡汤
    @Property(column = "cancelPushSleep")
    private boolean cancelPushSleep;              //是否取消睡眠提醒
    @Property(column = "cancelPushSitting")
    private boolean cancelPushSitting;              //是否取消坐姿监控

    /**
     * Read back by AccountInfoDao.findDeviceIdEnvbao. It is null until a device id is set, and the
     * DAO returns that null as is.
     */
    @Property(column = "deviceIdEnvbao")
    private String deviceIdEnvbao;              //绑定envbao 的 id
    /**
     * Read back by AccountInfoDao.findDeviceIdBand, with the same null-until-set behaviour as the
     * envbao id.
     */
    @Property(column = "deviceIdBand")
    private String deviceIdBand;              //绑定band 的 id
    @Property(column = "cancelEnvbaoBeep")
    private boolean cancelEnvbaoBeep;              //是否取消envbao beep声
    @Property(column = "cancelBandVibrate")
    private boolean cancelBandVibrate;          //是否取消Band震动
    /**
     * A plain int with no range check, so the setter accepts any value. Both bind-state fields
     * start at 0.
     */
    @Property(column = "device_envbao_bind_state")
    private int device_envbao_bind_state;              //当前是否绑定
    @Property(column = "device_band_bind_state")
    private int device_band_bind_state;              //当前是否绑定
    /**
     * False on a new object, so a freshly saved profile reports its data as not yet uploaded until
     * a caller sets this flag.
     */
    @Property(column = "has_health_data_uploaded")
    private boolean has_health_data_uploaded;              //所有的数据是否都已上传


    /**
     * The accessors below follow JavaBean naming for each field, with the is prefix for booleans.
     * Keep the names in step with the fields when a field is renamed. Each getter returns the
     * stored value or reference directly.
     */
    public String getBirthday() {
        return birthday;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public String getBloodtype() {
        return bloodtype;
    }

    public String getDeviceIdBand() {
        return deviceIdBand;
    }

    public String getDeviceIdEnvbao() {
        return deviceIdEnvbao;
    }

    public int getDevice_band_bind_state() {
        return device_band_bind_state;
    }

    public int getDevice_envbao_bind_state() {
        return device_envbao_bind_state;
    }

    public String getDevicesn() {
        return devicesn;
    }

    public String getEmail() {
        return email;
    }

    public int getHeight() {
        return height;
    }

    public String getImagepath() {
        return imagepath;
    }

    public int getLatestDayDatapoint() {
        return latestDayDatapoint;
    }

    public int getLatestDayEcgblob() {
        return latestDayEcgblob;
    }

    public int getLatestDayEvent() {
        return latestDayEvent;
    }

    public String getMcuno() {
        return mcuno;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getPast_history() {
        return past_history;
    }

    public String getPersonal_history() {
        return personal_history;
    }

    public int getRegDay() {
        return regDay;
    }

    public String getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isCancelBandVibrate() {
        return cancelBandVibrate;
    }

    public boolean isCancelEnvbaoBeep() {
        return cancelEnvbaoBeep;
    }

    public boolean isCancelPushAll() {
        return cancelPushAll;
    }

    public boolean isCancelPushDay() {
        return cancelPushDay;
    }

    public boolean isCancelPushDish() {
        return cancelPushDish;
    }

    public boolean isCancelPushHappiness() {
        return cancelPushHappiness;
    }

    public boolean isCancelPushMb() {
        return cancelPushMb;
    }

    public boolean isCancelPushMonth() {
        return cancelPushMonth;
    }

    public boolean isCancelPushPm() {
        return cancelPushPm;
    }

    public boolean isCancelPushSitting() {
        return cancelPushSitting;
    }

    public boolean isCancelPushSleep() {
        return cancelPushSleep;
    }

    public boolean isCancelPushSunlight() {
        return cancelPushSunlight;
    }

    public boolean isCancelPushWeek() {
        return cancelPushWeek;
    }

    public boolean isCancelPushYhqt() {
        return cancelPushYhqt;
    }

    public boolean isCancelPushZs() {
        return cancelPushZs;
    }

    public boolean isCancelPushZwx() {
        return cancelPushZwx;
    }

    public boolean isEnableWeixinShare() {
        return enableWeixinShare;
    }

    public boolean isHas_health_data_uploaded() {
        return has_health_data_uploaded;
    }

    public boolean isWeixinFollowDisabled() {
        return weixinFollowDisabled;
    }

    public boolean isWeixinFollowEnabled() {
        return weixinFollowEnabled;
    }

    /**
     * The setters store their argument without validation. Every String setter accepts null, which
     * replaces the stored value.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }



    public void setBloodtype(String bloodtype) {
        this.bloodtype = bloodtype;
    }



    public void setCancelBandVibrate(boolean cancelBandVibrate) {
        this.cancelBandVibrate = cancelBandVibrate;
    }

    public void setCancelEnvbaoBeep(boolean cancelEnvbaoBeep) {
        this.cancelEnvbaoBeep = cancelEnvbaoBeep;
    }


    public void setCancelPushAll(boolean cancelPushAll) {
        this.cancelPushAll = cancelPushAll;
    }

    public void setCancelPushDay(boolean cancelPushDay) {
        this.cancelPushDay = cancelPushDay;
    }

    public void setCancelPushDish(boolean cancelPushDish) {
        this.cancelPushDish = cancelPushDish;
    }

    public void setCancelPushHappiness(boolean cancelPushHappiness) {
        this.cancelPushHappiness = cancelPushHappiness;
    }

    public void setCancelPushMb(boolean cancelPushMb) {
        this.cancelPushMb = cancelPushMb;
    }

    public void setCancelPushMonth(boolean cancelPushMonth) {
        this.cancelPushMonth = cancelPushMonth;
    }

    public void setCancelPushPm(boolean cancelPushPm) {
        this.cancelPushPm = cancelPushPm;
    }

    public void setCancelPushSitting(boolean cancelPushSitting) {
        this.cancelPushSitting = cancelPushSitting;
    }

    public void setCancelPushSleep(boolean cancelPushSleep) {
        this.cancelPushSleep = cancelPushSleep;
    }

    public void setCancelPushSunlight(boolean cancelPushSunlight) {
        this.cancelPushSunlight = cancelPushSunlight;
    }

    public void setCancelPushWeek(boolean cancelPushWeek) {
        this.cancelPushWeek = cancelPushWeek;
    }

    public void setCancelPushYhqt(boolean cancelPushYhqt) {
        this.cancelPushYhqt = cancelPushYhqt;
    }

    public void setCancelPushZs(boolean cancelPushZs) {
        this.cancelPushZs = cancelPushZs;
    }

    public void setCancelPushZwx(boolean cancelPushZwx) {
        this.cancelPushZwx = cancelPushZwx;
    }



    public void setDeviceIdBand(String deviceIdBand) {
        this.deviceIdBand = deviceIdBand;
    }

    public void setDeviceIdEnvbao(String deviceIdEnvbao) {
        this.deviceIdEnvbao = deviceIdEnvbao;
    }

    public void setDevice_band_bind_state(int device_band_bind_state) {
        this.device_band_bind_state = device_band_bind_state;
    }

    public void setDevice_envbao_bind_state(int device_envbao_bind_state) {
        this.device_envbao_bind_state = device_envbao_bind_state;
    }

    public void setDevicesn(String devicesn) {
        this.devicesn = devicesn;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnableWeixinShare(boolean enableWeixinShare) {
        this.enableWeixinShare = enableWeixinShare;
    }

    public void setHas_health_data_uploaded(boolean has_health_data_uploaded) {
        this.has_health_data_uploaded = has_health_data_uploaded;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setLatestDayDatapoint(int latestDayDatapoint) {
        this.latestDayDatapoint = latestDayDatapoint;
    }

    public void setLatestDayEcgblob(int latestDayEcgblob) {
        this.latestDayEcgblob = latestDayEcgblob;
    }

    public void setLatestDayEvent(int latestDayEvent) {
        this.latestDayEvent = latestDayEvent;
    }

    public void setMcuno(String mcuno) {
        this.mcuno = mcuno;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setPast_history(String past_history) {
        this.past_history = past_history;
    }

    public void setPersonal_history(String personal_history) {
        this.personal_history = personal_history;
    }

    public void setRegDay(int regDay) {
        this.regDay = regDay;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * The uid is the key AccountInfoDao looks rows up by. Changing it on an object loaded from the
     * table points that object at a different row key.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWeixinFollowDisabled(boolean weixinFollowDisabled) {
        this.weixinFollowDisabled = weixinFollowDisabled;
    }

    public void setWeixinFollowEnabled(boolean weixinFollowEnabled) {
        this.weixinFollowEnabled = weixinFollowEnabled;
    }
}
