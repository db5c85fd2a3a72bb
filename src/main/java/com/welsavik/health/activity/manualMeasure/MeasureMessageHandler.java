package com.welsavik.health.activity.manualMeasure;

import android.os.Handler;
import android.os.Message;

import com.welsavik.health.R;
import com.welsavik.health.env.level.EnvLevelFactory;
import com.welsavik.health.env.level.MeasureAdvice;
import com.welsavik.health.util.BleLog;

// Handles sensor readings: "what" names the sensor, "arg1" carries the raw value.
class MeasureMessageHandler extends Handler {
    final ActivityMeasureSynthetic activity;

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * creates it, so all readings are processed on that thread.
     */
    MeasureMessageHandler(ActivityMeasureSynthetic activitymeasuresynthetic) {
        super();
        activity = activitymeasuresynthetic;
    }

    /**
     * This overrides dispatchMessage rather than handleMessage, so a Runnable posted to this
     * handler is never run. Every message is treated as a sensor reading.
     */
    @Override
    public void dispatchMessage(Message message) {
        boolean flag = false;
        int i = message.arg1;
        int j = message.what;
        // -1 carries no reading, so the current sensor is asked again
        if (i == -1) {
            activity.requestNextSenser(activity.mCurrentCommand);
            return;
        }
        // Each case stores its reading, refreshes its row and advice, then requests the next
        // command byte: 1 goes to 6, 7 to 9, 2 to 10, 3 to 8, and 4 to 19, which ends the round.
        // While mStopMeasure is set, a reading is dropped and nothing further is requested.
        switch (j) {
            default:
                return;
            case 1:
                if (!activity.mStopMeasure) {
                    // A raw temperature below -30 is neither shown nor stored. The round is
                    // redirected: command 18 becomes current, is sent directly, and is received
                    // for.
                    if (i < -30) {
                        activity.requestNextSenser((byte) 19);
                        activity.mCurrentCommand = 18;
                        activity.mStopMeasure = false;
                        activity.INSTANCE.sendCommand(activity.mCurrentCommand);
                        activity.startReceiveRayData(activity.mCurrentCommand);
                        return;
                    }
                    BleLog.info(activity.TAG, (new StringBuilder()).append("温度蓝牙原始值").append(i).toString());
                    // mModelLeve is shared by every case and overwritten by each reading, so it
                    // only ever holds the most recent sensor's model.
                    activity.mModelLeve = EnvLevelFactory.createModel(com.welsavik.health.env.level.TemperatureModel.class, i);
                    BleLog.info(activity.TAG, (new StringBuilder()).append("温度计算后的值").append(activity.mModelLeve.rawValue).toString());
                    activity.setTextData(activity.mModelLeve, activity.mTemperText, activity.mTemperTextUnit, activity.mTemperBtn, activity.mTemperBar);
                    // The raw Bluetooth value is kept here, not the model's computed one.
                    activity.mTemperIntValue = i;
                    // Advice entries are keyed by their localized title. A matching entry is
                    // updated in place, otherwise one is appended, so repeated rounds never
                    // duplicate a title. An empty advice leaves any earlier entry untouched.
                    if (!activity.mModelLeve.advice.equals("")) {
                        boolean flag2 = false;
                        for (int k = 0; k < activity.mMeasureAdviceModleList.size(); k++) {
                            MeasureAdvice measureadvice = (MeasureAdvice) activity.mMeasureAdviceModleList.get(k);
                            if (measureadvice.getTitle().equals(activity.getResources().getString(R.string.str_advice_condition))) {
                                measureadvice.setIcon(activity.mModelLeve.adviceIcon);
                                measureadvice.setContent(activity.mModelLeve.advice);
                                flag2 = true;
                            }
                        }
                        if (!flag2) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(activity.mModelLeve.adviceIcon, activity.getResources().getString(R.string.str_advice_condition), activity.mModelLeve.advice));
                        }
                    }
                    activity.requestNextSenser((byte) 6);
                    return;
                }
                break;

            case 2:
                if (!activity.mStopMeasure) {
                    BleLog.info(activity.TAG, (new StringBuilder()).append("pm蓝牙原始值").append(i).toString());
                    activity.mPmValue = i;
                    activity.mModelLeve = EnvLevelFactory.createModel(com.welsavik.health.env.level.PmModel.class, i);
                    activity.setTextData(activity.mModelLeve, activity.mPmText, null, activity.mPmBtn, activity.mPmBar);
                    // PM thresholds are fixed here, not taken from the model. For example, 120
                    // gives only the mask entry, 150 or more adds the air cleaner entry too, and
                    // 99 changes nothing.
                    if (activity.mPmValue >= 100 && activity.mPmValue < 150) {
                        int l = 0;
                        for (; l < activity.mMeasureAdviceModleList.size(); l++) {
                            MeasureAdvice measureadvice1 = (MeasureAdvice) activity.mMeasureAdviceModleList.get(l);
                            if (measureadvice1.getTitle().equals(activity.getResources().getString(R.string.str_advice_mask))) {
                                measureadvice1.setIcon(R.drawable.img_advice_mask);
                                measureadvice1.setContent(activity.getResources().getString(R.string.str_advice_adorn));
                                flag = true;
                            }
                        }
                        if (!flag) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(R.drawable.img_advice_mask, activity.getResources().getString(R.string.str_advice_mask), activity.getResources().getString(R.string.str_advice_adorn)));
                        }
                    } else if (activity.mPmValue >= 150) {
                        int i1 = 0;
                        boolean flag1 = false;
                        for (int j1 = 0; j1 < activity.mMeasureAdviceModleList.size(); j1++) {
                            MeasureAdvice measureadvice2 = (MeasureAdvice) activity.mMeasureAdviceModleList.get(j1);
                            if (measureadvice2.getTitle().equals(activity.getResources().getString(R.string.str_advice_mask))) {
                                measureadvice2.setIcon(R.drawable.img_advice_mask);
                                measureadvice2.setContent(activity.getResources().getString(R.string.str_advice_adorn));
                                flag1 = true;
                            }
                            if (measureadvice2.getTitle().equals(activity.getResources().getString(R.string.str_advice_air_cleaner))) {
                                measureadvice2.setIcon(R.drawable.img_advice_air_clear);
                                measureadvice2.setContent(activity.getResources().getString(R.string.str_advice_open));
                                i1 = 1;
                            }
                        }

                        if (!flag1) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(R.drawable.img_advice_mask, activity.getResources().getString(R.string.str_advice_mask), activity.getResources().getString(R.string.str_advice_adorn)));
                        }
                        // i1 only records whether an air cleaner entry was found, as 0 or 1.
                        if (i1 == 0) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(R.drawable.img_advice_air_clear, activity.getResources().getString(R.string.str_advice_air_cleaner), activity.getResources().getString(R.string.str_advice_open)));
                        }
                    }
                    activity.requestNextSenser((byte) 10);
                    return;
                }
                break;

            case 3:
                if (!activity.mStopMeasure) {
                    BleLog.info(activity.TAG, (new StringBuilder()).append("湿度蓝牙原始值").append(i).toString());
                    activity.mModelLeve = EnvLevelFactory.createModel(com.welsavik.health.env.level.HumidityModel.class, i);
                    activity.setTextData(activity.mModelLeve, activity.mHumidityText, activity.mHumidityTextUnit, activity.mHumidityBtn, activity.mHumidityBar);
                    activity.mHumidValue = i;
                    if (!activity.mModelLeve.advice.equals("")) {
                        boolean flag3 = false;
                        for (int k1 = 0; k1 < activity.mMeasureAdviceModleList.size(); k1++) {
                            MeasureAdvice measureadvice3 = (MeasureAdvice) activity.mMeasureAdviceModleList.get(k1);
                            if (measureadvice3.getTitle().equals(activity.getResources().getString(R.string.str_advice_humidifier))) {
                                measureadvice3.setIcon(activity.mModelLeve.adviceIcon);
                                measureadvice3.setContent(activity.mModelLeve.advice);
                                flag3 = true;
                            }
                        }
                        if (!flag3) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(activity.mModelLeve.adviceIcon, activity.getResources().getString(R.string.str_advice_humidifier), activity.mModelLeve.advice));
                        }
                    }
                    activity.requestNextSenser((byte) 8);
                    return;
                }
                break;

            case 4:
                if (!activity.mStopMeasure) {
                    BleLog.info(activity.TAG, (new StringBuilder()).append("有害气体蓝牙原始值").append(i).toString());
                    activity.mModelLeve = EnvLevelFactory.createModel(com.welsavik.health.env.level.TvocModel.class, i);
                    activity.mGasValue = i;
                    activity.setTextData(activity.mModelLeve, activity.mGasValueTextView, null, activity.mHarmfulGasBtn, activity.mHarmfulGasBar);
                    // Any non-empty TVOC advice triggers both the mask and the ventilate entries
                    // with fixed texts and icons. The model's own advice text is not used.
                    if (!activity.mModelLeve.advice.equals("")) {
                        int l1 = 0;
                        boolean flag4 = false;
                        for (int i2 = 0; i2 < activity.mMeasureAdviceModleList.size(); i2++) {
                            MeasureAdvice measureadvice4 = (MeasureAdvice) activity.mMeasureAdviceModleList.get(i2);
                            if (measureadvice4.getTitle().equals(activity.getResources().getString(R.string.str_advice_mask))) {
                                measureadvice4.setIcon(R.drawable.img_advice_mask);
                                measureadvice4.setContent(activity.getResources().getString(R.string.str_advice_adorn));
                                flag4 = true;
                            }
                            if (measureadvice4.getTitle().equals(activity.getResources().getString(R.string.str_advice_ventilate))) {
                                measureadvice4.setIcon(R.drawable.img_advice_condition);
                                measureadvice4.setContent(activity.getResources().getString(R.string.str_advice_pro_ventilate));
                                l1 = 1;
                            }
                        }

                        if (!flag4) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(R.drawable.img_advice_mask, activity.getResources().getString(R.string.str_advice_mask), activity.getResources().getString(R.string.str_advice_adorn)));
                        }
                        if (l1 == 0) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(R.drawable.img_advice_condition, activity.getResources().getString(R.string.str_advice_ventilate), activity.getResources().getString(R.string.str_advice_pro_ventilate)));
                        }
                    }
                    // the gas reading is the last one of a measuring round
                    activity.saveMeasureResult();
                    // After the result is saved, command 19 is requested. The out-of-range
                    // temperature path also requests it.
                    activity.requestNextSenser((byte) 19);
                    activity.changeViewState();
                    activity.showAdviceDialog();
                    return;
                }
                break;

            case 7:
                if (!activity.mStopMeasure) {
                    BleLog.info(activity.TAG, (new StringBuilder()).append("噪声蓝牙原始值").append(i).toString());
                    activity.mModelLeve = EnvLevelFactory.createModel(com.welsavik.health.env.level.NoiseModel.class, i);
                    activity.mNoiseValue = i;
                    activity.setTextData(activity.mModelLeve, activity.mNoiseText, activity.mNoiseTextUint, activity.mNoiseBtn, activity.mNoiseBar);
                    // The log shows the computed level, while the raw value was stored above.
                    BleLog.info(activity.TAG, (new StringBuilder()).append("噪声计算后的值").append(activity.mModelLeve.levelStr).toString());
                    if (!activity.mModelLeve.advice.equals("")) {
                        boolean flag5 = false;
                        for (int j2 = 0; j2 < activity.mMeasureAdviceModleList.size(); j2++) {
                            MeasureAdvice measureadvice5 = (MeasureAdvice) activity.mMeasureAdviceModleList.get(j2);
                            if (measureadvice5.getTitle().equals(activity.getResources().getString(R.string.str_advice_noise))) {
                                measureadvice5.setIcon(activity.mModelLeve.adviceIcon);
                                measureadvice5.setContent(activity.mModelLeve.advice);
                                flag5 = true;
                            }
                        }
                        if (!flag5) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(activity.mModelLeve.adviceIcon, activity.getResources().getString(R.string.str_advice_noise), activity.mModelLeve.advice));
                        }
                    }
                    activity.requestNextSenser((byte) 9);
                    return;
                }
                break;
        }
    }
}
