/*
 * Base activity for manual measurement screens that runs a request loop for real-time device data.
 * whenCallOnCreate registers the activity on BleLowLevelBus once and starts
 * ServiceGetBaoPeriodData. After a device connects, and after each decoded reading, setTimer
 * schedules NextRealtimeDataTask three seconds later; that task posts event 1002 to ask for the
 * next batch. Disconnects, scan failures, timeouts, the stop button and destroy each stop the
 * timer. The mRegister flag keeps registration and teardown paired.
 */
package com.welsavik.health.activity.manualMeasure;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.welsavik.health.R;
import com.welsavik.health.activity.ActivityHealth;
import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.service.ServiceGetBaoPeriodData;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;
import com.valnobex.android.BleEventAdapter.BleLowLevelBus;

import java.util.Timer;

public class ActivityManualMeasure extends ActivityHealth {

    protected Button mButton;

    protected View mMoreLayout;

    protected boolean mRegister;

    protected int mAddDataIndex=2;

    /**
     * Once stopTimer cancels this Timer, java.util.Timer rejects further schedule calls with
     * IllegalStateException, so a fresh Timer must be assigned before setTimer runs again.
     */
    protected Timer mTimer;

    protected boolean mStartTimer;

    protected static final String TAG = "ActivityManualMeasure";

    protected void changeButtonText(int textId) {
        // Posts the change through runOnUiThread so that callers off the UI thread can use it.
        runOnUiThread(new ChangeButtonTextTask(this, textId));
    }

    protected void startReceiveRayData(Activity act, byte type) {
        // The measurement type is stored in the shared app status before the period-data service
        // starts.
        INSTANCE.setAppStatus(type);
        CommonUtil.startServiceOf(act, ServiceGetBaoPeriodData.class);
    }

    protected void setTimer(){
        mStartTimer=true;
        // The task fires once, after 3000 ms. The loop continues only because
        // whenCallOnControl_Event_temp_date calls setTimer again after each reading.
        mTimer.schedule(new NextRealtimeDataTask(this), 3000);
    }

    protected void stopTimer(){
        if(mTimer!=null){
            BleLog.debug(TAG, "停止请求实时的timer******************");
            // purge drops cancelled tasks from the queue. cancel then ends the timer thread and
            // discards any task still scheduled.
            mTimer.purge();
            mTimer.cancel();
            mStartTimer=false;
        }
    }

    protected void whenCallOnCreate(Activity act, byte type) {
        INSTANCE.addActivity(act);
        BleLog.debug(TAG, "注册eventbus：" + mRegister);
        // The guard makes repeated calls register and start the service only once, while
        // addActivity above still runs every time.
        if (!mRegister) {
            BleLowLevelBus.getInstance().register(act);
            startReceiveRayData(act, type);
            mRegister = true;
        }
    }

    protected void whenCallOnDestroy(Activity act) {
        // Teardown runs only if whenCallOnCreate registered, so each register has exactly one
        // matching unregister.
        if (mRegister) {
            stopTimer();
            act.stopService(new Intent(act, ServiceGetBaoPeriodData.class));
            BleLowLevelBus.getInstance().unregister(act);
            mRegister = false;
        }
    }

    protected void whenCallOnDiscoveryServiceConnected(Activity act) {
        CommonUtil.showToast(act, R.string.string_device_connected);
        setTimer();
    }

    protected void whenCallOnDiscoveryServiceDisconnected(Activity act) {
        changeButtonText(R.string.string_start);
        CommonUtil.showToast(act, R.string.string_device_dis_connected);
        stopTimer();
        CommonUtil.stopServiceOf(act, ServiceGetBaoPeriodData.class);
    }

    protected void whenCallOnControl_EVENT_BEGIN_SCAN(Activity act) {
        BleLog.debug(TAG, getString(R.string.string_scaning));
        CommonUtil.showToast(act, R.string.string_scaning);
    }

    protected void whenCallOnControl_EVENT_END_SCAN_NOT_FOUND(Activity act) {
        BleLog.debug(TAG, getString(R.string.string_scan_no_device_to_connect));
        changeButtonText(R.string.string_start);
        CommonUtil.showToast(act, R.string.string_scan_no_device_to_connect);
        stopTimer();
        CommonUtil.stopServiceOf(act, ServiceGetBaoPeriodData.class);
    }

    protected void whenCallOnControl_EVENT_TIME_OUT(Activity act) {
        BleLog.info(TAG, "发送实时命令超时－－－" + INSTANCE.getAppStatus());
        stopTimer();
        // NextRealtimeDataTask posts the same event, 1002, so a timeout requests data again at
        // once instead of waiting for the timer.
        DiscoveryServiceEvent.post(1002);
    }

    protected void whenCallOnControl_Event_temp_date(DiscoveryServiceEvent event, Handler mHandler) {
        byte[] data = event.getData();
        // raw value: byte 4 is the high byte, byte 3 the low byte
        int low = data[3] & 0xff;
        // data[4] is not masked, so a high byte above 0x7F sign-extends and makes rawValue
        // negative. Example: data[4]=0x01 and data[3]=0xF4 give 0x01F4 = 500. The array must hold
        // at least five bytes.
        int rawValue = data[4] << 8 | low;
        BleLog.info(TAG, "蓝牙发送的原始值   " + rawValue);
        // The reading travels as the message's what code, with no payload.
        mHandler.sendEmptyMessage(rawValue);
        setTimer();
    }

    protected void whenCallOnClick(Activity act, byte type) {
        if (mMoreLayout.getVisibility() == View.VISIBLE) {
            mMoreLayout.setVisibility(View.INVISIBLE);
        }
        // The button label holds the state. If it reads stop, a measurement is running and this
        // click stops it; otherwise the click starts one.
        if (mButton.getText().toString().equals(getResources().getString(R.string.string_stop))) {
            CommonUtil.stopMeasure();
            mButton.setText(getResources().getString(R.string.string_start));
            CommonUtil.stopServiceOf(act, ServiceGetBaoPeriodData.class);
            stopTimer();
        } else {
            mButton.setText(getResources().getString(R.string.string_stop));
            startReceiveRayData(act, type);
        }
    }
}
