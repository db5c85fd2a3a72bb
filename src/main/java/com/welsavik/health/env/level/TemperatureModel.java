/*
 * Converts a raw temperature reading to Celsius and maps it to a level row read from the
 * temperature.json asset, then sets the color, comment, level text and heating or cooling advice.
 * getInstance lazily keeps one shared instance. This model does not set rawValue.
 */
package com.welsavik.health.env.level;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.util.BleLog;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public   class    TemperatureModel  extends  EnvModel  {

    private   static   TemperatureModel  instance ;
    private  JSONArray table;
    private  String tag ="TemperatureModle";

    public TemperatureModel(){
        try (InputStream inputStream = ApplicationHealth.getInstance().getApplicationContext().getResources().getAssets().open("temperature.json")) {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String  json = new String(buffer, "utf-8");
            table =  new   JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  static  TemperatureModel  getInstance(){
         if(instance == null ){
             instance = new TemperatureModel();
         }
        return     instance;
    }

    @Override
    public void update( float   pValue) {
        try {
            this.type      =   1;
            // -255 marks a missing reading: only value changes, and celsius and the other level
            // fields keep their previous values.
            if (pValue == -255 ) {
                this.value = -255;
            } else {
                //原始值换算成摄氏温度后查表
                // A decimal point whatever the phone's language, as parseFloat reads it.
                DecimalFormat   decimalFormat =  new   DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
                 // The raw reading is in tenths of a degree, offset by 40. For example, 650 gives
                 // 650 / 10 - 40 = 25.0.
                 float   tem  = pValue/10-40;
                // celsius is rounded to one decimal place by formatting and parsing back. For
                // example, 25.37 is formatted as 25.4 and stored as 25.4.
                this.celsius  =  Float.parseFloat(decimalFormat.format(tem));
                if(table != null ) {
                    for (int i = 0; i < table.length(); i++) {
                        JSONObject obj = table.getJSONObject(i);
                        this.value    = obj.getInt("Value");
                        this.color  = obj.getString("Color");
                        this.content  = obj.getString("Comment");
                        this.levelStr  = obj.getString("Level");
                        // The table is compared against the unrounded Celsius value, not the raw
                        // reading, so table thresholds must be in degrees.
                        if (tem < this.value ) {
                            break;
                        }
                    }
                    this.advice  =  advice(tem);
                    BleLog.debug(tag, "  pValue:" + tem  + " mValue:" + this.value  +
                            " mColor: " + this.color + " mContent:" + this.content + " mLevelStr: " + this.levelStr);
                }
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * 32 or more gives the cooling text with the cold icon, and 10 or less gives the heating text
     * with the hot icon. Values between return empty and leave adviceIcon unchanged.
     */
    private  String  advice(float  pValue){
         if(pValue >= 32){
            adviceIcon  = R.drawable.img_advice_cold;
             return "建议制冷";
         }else if(pValue <= 10){
             adviceIcon = R.drawable.img_advice_hot;
             return "建议制热";
         }
        return "";
    }
}
