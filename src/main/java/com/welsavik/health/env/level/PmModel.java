/*
 * Maps a PM reading to a level row read from the PM.json asset and sets the color, comment, level
 * text, and the mask or purifier advice. getInstance lazily keeps one shared instance, so every
 * caller reads the fields of the latest update.
 */
package com.welsavik.health.env.level;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.util.BleLog;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public    class   PmModel  extends  EnvModel{

    private   static   PmModel  instance ;
    private  JSONArray table;
    private  String tag ="PMEvnModel";

    /**
     * Parses the whole asset as a JSON array. On failure, table stays null, and update then sets
     * only type and rawValue.
     */
    public   PmModel(){

        BleLog.debug(tag,"创建json 对象");
        try (InputStream inputStream = ApplicationHealth.getInstance().getApplicationContext().getResources().getAssets().open("PM.json")) {
             byte[] buffer = new byte[inputStream.available()];
             inputStream.read(buffer);
            String  json = new String(buffer, "utf-8");
            table =  new   JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  static    PmModel  getInstance(){
         if(instance == null ){
             instance = new PmModel();
         }
        return     instance;
    }

    @Override
    public void update(float  pValue ) {
        try {
            this.type = 4;
            // -255 marks a missing reading: only value is set, and color, comment, level and
            // advice keep their earlier contents.
            if (pValue == -255) {
                this.value   = -255;
            } else {
                //查表转换
                this.rawValue     = (int)pValue;
                if(table != null ) {
                    // Rows overwrite the fields until one has a Value above the reading, so
                    // thresholds must ascend. For example, with thresholds 35, 75 and 115, a
                    // reading of 80 ends on the 115 row.
                    for (int i = 0; i < table.length(); i++) {
                        JSONObject obj = table.getJSONObject(i);
                        this.value   = obj.getInt("Value");
                        this.color   = obj.getString("Color");
                        this.content = obj.getString("Comment");
                        this.levelStr  = obj.getString("Level");
                        if (pValue < this.value ) {
                            break;
                        }
                    }
                     /*计算建议*/
                    advice =  advice(pValue);
                    BleLog.debug(tag, "  pValue:" + pValue +
                            " mValue:" + this.value + " mColor: " +
                            this.color + " mContent:" + this.content + " mLevelStr: " + this.levelStr);
                }
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * adviceIcon is assigned only when advice text is returned. Below 100, the icon keeps whatever
     * a previous call set.
     */
    private   String   advice(float    pValue){
        // From 100 up to 150, the mask advice is returned; from 150 up, the air purifier.
        if(pValue >= 100 && pValue < 150){
            adviceIcon  =  R.drawable.img_advice_mask;
            return "建议佩戴";
        }
        if(pValue >=  150){
            adviceIcon = R.drawable.img_advice_air_clear;
            return "建议开启";
        }
        return "";
    }

}
