/*
 * Maps a TVOC reading to a level row read from the TVOC.json asset and sets the color, comment,
 * level text and ventilation advice. getInstance lazily keeps one shared instance, so all callers
 * read the fields from the latest update.
 */
package com.welsavik.health.env.level;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.util.BleLog;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public   class     TvocModel    extends  EnvModel{

    private   static     TvocModel  instance ;
    private  JSONArray table;
    private  String tag ="TVOCModle";

    /**
     * Parses the whole asset as a JSON array. On failure, table stays null, and update then sets
     * only type and rawValue.
     */
    public   TvocModel(){

        try (InputStream inputStream = ApplicationHealth.getInstance().getApplicationContext().getResources().getAssets().open("TVOC.json")) {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String  json = new String(buffer, "utf-8");
            table =  new   JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  static   TvocModel  getInstance(){
         if(instance == null ){
             instance = new TvocModel();
         }
        return     instance;
    }
    @Override
    public void update(float  pValue) {
        try {
            this.type = 5;
            if (pValue == -255) {
                this.value  = -255;
            } else {
                // rawValue truncates toward zero, so a reading of 0.9 is stored as 0, while the
                // lookup and advice still use the float 0.9.
                this.rawValue  = (int)pValue;
                //查表转换
                if(table != null ) {
                    // The fields track each row until a row's Value exceeds the reading, so the
                    // rows must be ascending thresholds, and a reading above all of them keeps the
                    // last row.
                    for (int i = 0; i < table.length(); i++) {
                        JSONObject obj = table.getJSONObject(i);
                        this.value  = obj.getInt("Value");
                        this.color   = obj.getString("Color");
                        this.content   = obj.getString("Comment");
                        this.levelStr  = obj.getString("Level");
                        if (pValue < this.value ) {
                            break;
                        }
                    }
                    this.advice  =  advice(pValue);
                    BleLog.debug(tag, "  pValue:" + pValue + " mValue:" + this.value  +
                            " mColor: " + this.color + " mContent:" + this.content + " mLevelStr: " + this.levelStr);
                }
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

      /**
       * Always sets the condition icon. A reading of 1 or more gives the ventilate text, so, for
       * example, 0.5 returns an empty string.
       */
      private    String   advice(float  pValue){
          adviceIcon   = R.drawable.img_advice_condition;
        if(pValue >=1){
            return    "建议通风";
        }
      return   "";
      }
}
