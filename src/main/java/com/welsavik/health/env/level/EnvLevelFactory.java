/*
 * Has two static entry points. toMessage turns a raw sensor packet into an Android Message whose
 * what field codes the kind of measurement and whose arg1 carries the reading. createModel returns
 * the shared singleton model for a given model class after feeding it a value.
 */
package com.welsavik.health.env.level;

import android.os.Message;

import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleUtils;

/**
 * <p>
 * 把环境数据转换成消息，并创建对应的等级模型
 */
public class EnvLevelFactory {

    private static String TAG = "EnvLeveFactoryManager";

    public static Message toMessage(byte[] value) {

        Message message = null;
        // The third comma-separated token of BleUtils.formatBytes output is compared as text,
        // ignoring case, against type codes such as 01 or 0A.
        String _typeStr = BleUtils.formatBytes(value).split(",")[2];
        // Reads a little-endian 16-bit value: the low byte is masked to 0 to 255, and the high
        // byte is sign-extended before the shift. For example, bytes 0x2C and 0x01 give 44 + 256 =
        // 300.
        int _value = (value[3] & 0xff) | (value[4] << 8);
        message = new Message();
        message.arg1 = _value;
        // The codes map 01 to 1, 09 to 2, 06 to 3, 0A to 4, 07 to 5 and 08 to 7. Any other code
        // leaves what at the Message default of 0, with arg1 still set.
        if (_typeStr.equalsIgnoreCase("01")) {
            BleLog.debug(TAG, "温度：" + _value);
            message.what = 1;
        }
        if (_typeStr.equalsIgnoreCase("07")) {
            BleLog.debug(TAG, "气压：" + _value);
            message.what = 5;
        }
        if (_typeStr.equalsIgnoreCase("06")) {//相对湿度
            BleLog.debug(TAG, "湿度：" + _value);
            message.what = 3;
        }
        if (_typeStr.equalsIgnoreCase("08")) {

            message.what = 7;
            BleLog.debug(TAG, "噪声：" + _value);
        }
        if (_typeStr.equalsIgnoreCase("09")) {
            message.what = 2;
            BleLog.debug(TAG, "PM：" + _value);
        }
        if (_typeStr.equalsIgnoreCase("0A")) {
            message.what = 4;
            BleLog.debug(TAG, "有害气体：" + _value);
        }
        return message;
    }

    /**
     * Matches cls by class name against the five model classes and returns null for any other
     * class. Each branch fetches the singleton through its factory and calls update, so every
     * caller shares and overwrites the same instance's fields.
     */
    public static   EnvModel   createModel( Class  cls, float value) {

        EnvModel model = null;
       if(cls.getName().equals(NoiseModel.class.getName())){
           model  = NoiseFactory.create(value);
           model.update(value);
       }
        if(cls.getName().equals(PmModel.class.getName())){
            model  = PmFactory.create();
            model.update(value);
        }
        if(cls.getName().equals(TvocModel.class.getName())){
            model  = TvocFactory.create(value);
            model.update(value);
        }
        if(cls.getName().equals(HumidityModel.class.getName())){
            model  = HumidityFactory.create(value);
            model.update(value);
        }
        if(cls.getName().equals(TemperatureModel.class.getName())){
            model  = TemperatureFactory.create(value);
            model.update(value);
        }

        return model;
    }
}
