/*
 * Turns each sensor reading delivered as a Message into screen updates and advice entries, then
 * asks the activity for the next command byte, so the readings arrive one after another. Each case
 * builds a level model through EnvLevelFactory, keeps it in the shared activity.mModelLeve, shows
 * it with setTextData and stores the raw value in a per-sensor field. Advice lives in
 * activity.mMeasureAdviceModleList, looked up by title: an entry with a matching title is updated
 * in place, otherwise a new one is appended, so repeated readings update advice rather than
 * duplicate it. Every case does nothing once activity.mStopMeasure is set, and the gas reading
 * closes the round.
 */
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

    MeasureMessageHandler(ActivityMeasureSynthetic activity) {
        super();
        this.activity = activity;
    }

    /**
     * Overriding dispatchMessage instead of handleMessage means every message, including one that
     * carries a Runnable callback, goes through this switch.
     */
    @Override
    public void dispatchMessage(Message message) {
        // Set only by the PM case, when an existing mask advice entry is updated.
        boolean maskFound = false;
        int value = message.arg1;
        int sensor = message.what;
        // -1 carries no reading, so the current sensor is asked again
        if (value == -1) {
            activity.requestNextSenser(activity.mCurrentCommand);
            return;
        }
        switch (sensor) {
            // Unknown sensor codes are ignored. No follow-up request is sent, so nothing more is
            // asked for from here.
            default:
                return;
            case 1:
                // Readings that arrive after a stop are dropped, and the break leaves the switch
                // without requesting another sensor.
                if (!activity.mStopMeasure) {
                    // Temperatures below -30 are not shown. mCurrentCommand is set to 18 after
                    // requestNextSenser(19), so the command sent directly, and any later -1 retry,
                    // is 18.
                    if (value < -30) {
                        activity.requestNextSenser((byte) 19);
                        activity.mCurrentCommand = 18;
                        activity.mStopMeasure = false;
                        activity.INSTANCE.sendCommand(activity.mCurrentCommand);
                        activity.startReceiveRayData(activity.mCurrentCommand);
                        return;
                    }
                    BleLog.info(activity.TAG, "温度蓝牙原始值" + value);
                    activity.mModelLeve = EnvLevelFactory.createModel(com.welsavik.health.env.level.TemperatureModel.class, value);
                    BleLog.info(activity.TAG, "温度计算后的值" + activity.mModelLeve.rawValue);
                    activity.setTextData(activity.mModelLeve, activity.mTemperText, activity.mTemperTextUnit, activity.mTemperBtn, activity.mTemperBar);
                    // Stores the raw Bluetooth value, not the model's computed rawValue that is
                    // logged above.
                    activity.mTemperIntValue = value;
                    // An empty advice string means the level needs no advice. A non-empty one
                    // updates or appends the entry titled str_advice_condition, using the model's
                    // icon and text.
                    if (!activity.mModelLeve.advice.equals("")) {
                        boolean found = false;
                        // Every entry is scanned, so if the title occurs more than once, all
                        // matches are updated.
                        for (int k = 0; k < activity.mMeasureAdviceModleList.size(); k++) {
                            MeasureAdvice advice = activity.mMeasureAdviceModleList.get(k);
                            if (advice.getTitle().equals(activity.getResources().getString(R.string.str_advice_condition))) {
                                advice.setIcon(activity.mModelLeve.adviceIcon);
                                advice.setContent(activity.mModelLeve.advice);
                                found = true;
                            }
                        }
                        if (!found) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(activity.mModelLeve.adviceIcon, activity.getResources().getString(R.string.str_advice_condition), activity.mModelLeve.advice));
                        }
                    }
                    // Temperature is done, so command 6 is requested next.
                    activity.requestNextSenser((byte) 6);
                    return;
                }
                break;

            case 2:
                if (!activity.mStopMeasure) {
                    BleLog.info(activity.TAG, "pm蓝牙原始值" + value);
                    // mPmValue is set before the threshold checks below, which read it instead of
                    // value.
                    activity.mPmValue = value;
                    activity.mModelLeve = EnvLevelFactory.createModel(com.welsavik.health.env.level.PmModel.class, value);
                    activity.setTextData(activity.mModelLeve, activity.mPmText, null, activity.mPmBtn, activity.mPmBar);
                    // PM from 100 to 149 adds or updates only the mask advice. PM of 150 and above
                    // adds both mask and air-cleaner advice, and below 100 adds nothing. For
                    // example, 120 gives mask only and 150 gives mask plus cleaner. No entry is
                    // removed, so advice from an earlier, higher reading stays in the list.
                    if (activity.mPmValue >= 100 && activity.mPmValue < 150) {
                        int l = 0;
                        for (; l < activity.mMeasureAdviceModleList.size(); l++) {
                            MeasureAdvice advice = activity.mMeasureAdviceModleList.get(l);
                            if (advice.getTitle().equals(activity.getResources().getString(R.string.str_advice_mask))) {
                                advice.setIcon(R.drawable.img_advice_mask);
                                advice.setContent(activity.getResources().getString(R.string.str_advice_adorn));
                                maskFound = true;
                            }
                        }
                        if (!maskFound) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(R.drawable.img_advice_mask, activity.getResources().getString(R.string.str_advice_mask), activity.getResources().getString(R.string.str_advice_adorn)));
                        }
                    } else if (activity.mPmValue >= 150) {
                        boolean cleanerAdvised = false;
                        boolean maskAdvised = false;
                        // Each entry is checked against both titles in one pass, with a separate
                        // flag per title, so each missing one is appended afterwards.
                        for (int j1 = 0; j1 < activity.mMeasureAdviceModleList.size(); j1++) {
                            MeasureAdvice advice = activity.mMeasureAdviceModleList.get(j1);
                            if (advice.getTitle().equals(activity.getResources().getString(R.string.str_advice_mask))) {
                                advice.setIcon(R.drawable.img_advice_mask);
                                advice.setContent(activity.getResources().getString(R.string.str_advice_adorn));
                                maskAdvised = true;
                            }
                            if (advice.getTitle().equals(activity.getResources().getString(R.string.str_advice_air_cleaner))) {
                                advice.setIcon(R.drawable.img_advice_air_clear);
                                advice.setContent(activity.getResources().getString(R.string.str_advice_open));
                                cleanerAdvised = true;
                            }
                        }

                        if (!maskAdvised) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(R.drawable.img_advice_mask, activity.getResources().getString(R.string.str_advice_mask), activity.getResources().getString(R.string.str_advice_adorn)));
                        }
                        if (!cleanerAdvised) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(R.drawable.img_advice_air_clear, activity.getResources().getString(R.string.str_advice_air_cleaner), activity.getResources().getString(R.string.str_advice_open)));
                        }
                    }
                    // PM is done, so command 10 is requested next.
                    activity.requestNextSenser((byte) 10);
                    return;
                }
                break;

            case 3:
                if (!activity.mStopMeasure) {
                    BleLog.info(activity.TAG, "湿度蓝牙原始值" + value);
                    activity.mModelLeve = EnvLevelFactory.createModel(com.welsavik.health.env.level.HumidityModel.class, value);
                    activity.setTextData(activity.mModelLeve, activity.mHumidityText, activity.mHumidityTextUnit, activity.mHumidityBtn, activity.mHumidityBar);
                    // The raw humidity value is kept after the model has been shown.
                    activity.mHumidValue = value;
                    // Humidity advice is looked up by the str_advice_humidifier title and uses the
                    // icon and text the model supplies.
                    if (!activity.mModelLeve.advice.equals("")) {
                        boolean found = false;
                        for (int k1 = 0; k1 < activity.mMeasureAdviceModleList.size(); k1++) {
                            MeasureAdvice advice = activity.mMeasureAdviceModleList.get(k1);
                            if (advice.getTitle().equals(activity.getResources().getString(R.string.str_advice_humidifier))) {
                                advice.setIcon(activity.mModelLeve.adviceIcon);
                                advice.setContent(activity.mModelLeve.advice);
                                found = true;
                            }
                        }
                        if (!found) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(activity.mModelLeve.adviceIcon, activity.getResources().getString(R.string.str_advice_humidifier), activity.mModelLeve.advice));
                        }
                    }
                    // Humidity is done, so command 8 is requested next.
                    activity.requestNextSenser((byte) 8);
                    return;
                }
                break;

            case 4:
                if (!activity.mStopMeasure) {
                    BleLog.info(activity.TAG, "有害气体蓝牙原始值" + value);
                    activity.mModelLeve = EnvLevelFactory.createModel(com.welsavik.health.env.level.TvocModel.class, value);
                    activity.mGasValue = value;
                    activity.setTextData(activity.mModelLeve, activity.mGasValueTextView, null, activity.mHarmfulGasBtn, activity.mHarmfulGasBar);
                    // Unlike the other sensors, the gas advice text is fixed. Any non-empty model
                    // advice brings in the mask and ventilate entries with their stock icons and
                    // strings, whatever the level.
                    if (!activity.mModelLeve.advice.equals("")) {
                        boolean ventilateAdvised = false;
                        boolean maskAdvised = false;
                        for (int i2 = 0; i2 < activity.mMeasureAdviceModleList.size(); i2++) {
                            MeasureAdvice advice = activity.mMeasureAdviceModleList.get(i2);
                            if (advice.getTitle().equals(activity.getResources().getString(R.string.str_advice_mask))) {
                                advice.setIcon(R.drawable.img_advice_mask);
                                advice.setContent(activity.getResources().getString(R.string.str_advice_adorn));
                                maskAdvised = true;
                            }
                            if (advice.getTitle().equals(activity.getResources().getString(R.string.str_advice_ventilate))) {
                                advice.setIcon(R.drawable.img_advice_condition);
                                advice.setContent(activity.getResources().getString(R.string.str_advice_pro_ventilate));
                                ventilateAdvised = true;
                            }
                        }

                        if (!maskAdvised) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(R.drawable.img_advice_mask, activity.getResources().getString(R.string.str_advice_mask), activity.getResources().getString(R.string.str_advice_adorn)));
                        }
                        if (!ventilateAdvised) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(R.drawable.img_advice_condition, activity.getResources().getString(R.string.str_advice_ventilate), activity.getResources().getString(R.string.str_advice_pro_ventilate)));
                        }
                    }
                    // the gas reading is the last one of a measuring round
                    activity.saveMeasureResult();
                    // Saving runs after mGasValue and the advice list have been updated above.
                    // Command 19 is then requested, the view state changed and the advice dialog
                    // shown.
                    activity.requestNextSenser((byte) 19);
                    activity.changeViewState();
                    activity.showAdviceDialog();
                    return;
                }
                break;

            case 7:
                if (!activity.mStopMeasure) {
                    BleLog.info(activity.TAG, "噪声蓝牙原始值" + value);
                    activity.mModelLeve = EnvLevelFactory.createModel(com.welsavik.health.env.level.NoiseModel.class, value);
                    // The raw noise value is stored, and the model's levelStr is logged after the
                    // text is set.
                    activity.mNoiseValue = value;
                    activity.setTextData(activity.mModelLeve, activity.mNoiseText, activity.mNoiseTextUint, activity.mNoiseBtn, activity.mNoiseBar);
                    BleLog.info(activity.TAG, "噪声计算后的值" + activity.mModelLeve.levelStr);
                    // Noise advice is looked up by the str_advice_noise title and takes the
                    // model's icon and text.
                    if (!activity.mModelLeve.advice.equals("")) {
                        boolean found = false;
                        for (int j2 = 0; j2 < activity.mMeasureAdviceModleList.size(); j2++) {
                            MeasureAdvice advice = activity.mMeasureAdviceModleList.get(j2);
                            if (advice.getTitle().equals(activity.getResources().getString(R.string.str_advice_noise))) {
                                advice.setIcon(activity.mModelLeve.adviceIcon);
                                advice.setContent(activity.mModelLeve.advice);
                                found = true;
                            }
                        }
                        if (!found) {
                            activity.mMeasureAdviceModleList.add(new MeasureAdvice(activity.mModelLeve.adviceIcon, activity.getResources().getString(R.string.str_advice_noise), activity.mModelLeve.advice));
                        }
                    }
                    // Noise is done, so command 9 is requested next.
                    activity.requestNextSenser((byte) 9);
                    return;
                }
                break;
        }
    }
}
