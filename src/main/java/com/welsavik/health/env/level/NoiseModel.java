/*
 * Maps a noise reading to a row of a day or night level table and sets the avoid advice. The hour
 * at construction chooses the table and the static isDay flag. Because getInstance keeps one
 * instance, both stay as chosen at first use even as the clock moves on.
 */
package com.welsavik.health.env.level;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.util.BleLog;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.common.util.DateUtil;

public    class   NoiseModel extends  EnvModel {

    private   static   NoiseModel  instance ;
    private  JSONArray table;
    private  String tag ="NoiseModel";
    private   static   boolean   isDay  = true;

    public   NoiseModel(){

        InputStream  inputStream = null;
        try {
            String  str =  DateUtil.formatNow("HH:mm:ss");
            String[]  dates = str.split(":");
            int   hour  = Integer.parseInt(dates[0]);
            // Hours 8 through 19 count as day, and hours 7 and 20 fall into night. For example,
            // 07:59 loads NoiseNight.json and 08:00 loads NoiseDay.json.
            if (hour > 7 && hour < 20 ) {
                 inputStream = ApplicationHealth.getInstance().getApplicationContext().getResources().getAssets().open("NoiseDay.json");
                /*默认的状态*/
                isDay  = true;
            } else{
                isDay  = false;
                inputStream = ApplicationHealth.getInstance().getApplicationContext().getResources().getAssets().open("NoiseNight.json");
            }

            if(inputStream != null ) {
                // Reads the whole stream into a buffer sized by available() and parses it as a
                // JSON array. If that fails, table stays null and update fills in nothing past
                // type and rawValue.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                String json = new String(buffer, "utf-8");
                table = new JSONArray(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  public    static   NoiseModel  getInstance(){
              if(instance == null ){
                   instance = new NoiseModel();
              }
        return      instance;
    }

    @Override
    public void update(float  pValue) {
        try {
            this.type = 3;
            // -255 marks a missing reading: only value changes, and the other level fields keep
            // their previous contents.
            if (pValue == -255) {
                this.value  = -255;
            } else {
                //查表转换
                this.rawValue   = (int)pValue;
                if(table != null ) {
                    // The row scan stops at the first threshold above the reading, so the table
                    // rows must be in ascending order. A reading past every threshold keeps the
                    // last row.
                    for (int i = 0; i < table.length(); i++) {
                        JSONObject obj = table.getJSONObject(i);
                        this.value    = obj.getInt("Value");
                        this.color   = obj.getString("Color");
                        this.content   = obj.getString("Comment");
                        this.levelStr  = obj.getString("Level");
                        if (pValue < this.value) {
                            break;
                        }
                    }
                    this.advice  =   advice(pValue);

                    BleLog.debug(tag, "  pValue:" + pValue + " mValue:" + this.value +
                            " mColor: " + this.color + " mContent:" + this.content + " mLevelStr: " + this.levelStr);
                }
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * The avoid threshold depends on isDay: 90 or more by day, 50 or more by night. For example,
     * 60 yields advice at night but not by day. The noise icon is set in every case.
     */
    private   String   advice(float  pValue){
        adviceIcon =  R.drawable.img_advice_noise;
        if(isDay) {
            if (pValue >= 90) {
                return  "建议回避";
            }
        }else{
            if (pValue >= 50) {
               return  "建议回避";
            }
        }
        return  "";
    }
}
