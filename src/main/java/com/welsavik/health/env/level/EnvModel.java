package com.welsavik.health.env.level;

public abstract class   EnvModel {
    /******
     *  Info
     * value  数值
     * color 颜色
     * content  摘要描述
     * levelstr 级别描述
     * rawValue 原生数值
     * celsius  摄氏温度
     * advice     建议
     * type   类型
     * adviceIcon 建议图标
     *
     * */
    public int     value  ;
    /**
     * After update, value holds the matched table threshold, not the reading, and rawValue holds
     * the reading.
     */
    public  String   color   ;
    public   String   content ;
    public   String  levelStr ;
    public   int     rawValue;
    public    float   celsius;
    public    String   advice ;
    /**
     * Set by update as 1 temperature, 2 humidity, 3 noise, 4 PM, 5 TVOC.
     */
    public    int  type;
    public    int adviceIcon;
    /**
     * A value of -255 means no data. Only value changes, and the other fields keep their previous
     * contents.
     */
    public  abstract  void  update(float  value);


}
