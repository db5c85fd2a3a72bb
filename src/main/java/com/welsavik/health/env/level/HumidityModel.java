/*
 * Maps a humidity reading to a level row read from the Humidity.json asset and sets the color,
 * comment, level text and humidifier advice. getInstance lazily keeps a single shared instance, so
 * callers see the fields from the latest update.
 */
package com.welsavik.health.env.level;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.util.BleLog;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public   class    HumidityModel  extends  EnvModel {

    private   static   HumidityModel  instance ;
    private  JSONArray table;
    private  String tag ="RelativeHumidityModle";

    /**
     * Reads the whole asset into a buffer sized by available() and parses it as a JSON array. On
     * any failure, table stays null, and update then sets only type and rawValue.
     */
    public   HumidityModel(){

        try (InputStream inputStream = ApplicationHealth.getInstance().getApplicationContext().getResources().getAssets().open("Humidity.json")) {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String  json = new String(buffer, "utf-8");
            table =  new   JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  static  HumidityModel  getInstance(){
         if(instance == null ){
             instance = new HumidityModel();
         }
        return     instance;
    }

    @Override
    public void update(float  pValue) {
        try {
            this.type = 2;
            // -255 marks a missing reading: only value changes, while color, comment, level and
            // advice keep whatever the previous update left.
            if (pValue == -255) {
               this.value   = -255;
            } else {
                //查表转换
                this.rawValue   = (int)pValue;
                if(table != null ) {
                    // Each row overwrites the fields in turn until a row's Value exceeds the
                    // reading, so rows must be ascending thresholds. A reading at or above every
                    // threshold keeps the last row. For example, with thresholds 40, 70 and 100, a
                    // reading of 55 stops at the 70 row.
                    for (int i = 0; i < table.length(); i++) {
                        JSONObject obj = table.getJSONObject(i);
                        this.value   = obj.getInt("Value");
                        this.color   = obj.getString("Color");
                        this.content   = obj.getString("Comment");
                        this.levelStr  = obj.getString("Level");
                        if (pValue < this.value ) {
                            break;
                        }
                    }
                    this.advice  = advice(pValue);
                    BleLog.debug(tag, "  pValue:" + pValue + " mValue:" + this.value  +
                            " mColor: " + this.color + " mContent:" + this.content + " mLevelStr: " + this.levelStr);
                }
            }
          }catch (Exception e ){
            e.printStackTrace();
            }
    }

    /**
     * Always sets the humidifier icon. A reading of 67 or more gives the dehumidify text, 39 or
     * less gives the humidify text, and anything in between gives an empty string.
     */
    private   String advice(float  pValue){
        adviceIcon     =   R.drawable.img_advice_humidifier;
        if(pValue  >= 67){
            return "建议除湿";
        } else  if(pValue <= 39){
            return  "建议加湿";
        }
        return "";
    }
}
