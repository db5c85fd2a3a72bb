/*
 * Turns a warning broadcast into a short-lived status-bar notification. onReceive reads a byte
 * array extra and takes its third byte as a bit mask of exceeded measurements. It builds a label
 * text from the set bits and calls showNotification. showNotification wakes the screen, posts the
 * notification with the mask value as its ID, and schedules a NotificationTimeoutTask to cancel it
 * five seconds later. onReceive assigns wakeLock before showNotification uses it, and
 * showNotification sets notificationManager before the timeout task reads it, so this call order
 * is required.
 */
package com.welsavik.health.brodcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.welsavik.health.R;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleUtils;
import com.welsavik.health.util.WakeLockManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 接收告警广播
 * <p>
 * 用来显示当前手机是由什么类型的数据超标了
 * <p>
 * Receiver for warning broadcasts; shows a notification naming the measured
 * values that are over the limit.
 */
public class BroadCastReceiveForReceiveWarningMessage extends BroadcastReceiver {
    WakeLockManager wakeLock = null;
    NotificationManager notificationManager;
    /**
     * This receiver instance reuses one Notification object for every post, so fields set on it
     * persist between calls, and flags only ever gains bits.
     */
    Notification notification = new Notification();
    /**
     * A java.util.Timer runs the cancel task on its own background thread, not on the thread that
     * called onReceive.
     */
    private Timer timer = new Timer();
    private TimerTask timeoutTask;

    private void scheduleCancel(int notificationID) {
        timeoutTask = new NotificationTimeoutTask(this, notificationID);
        // The delay is in milliseconds: 5 * 1000 means the notification is cancelled five seconds
        // after it is posted.
        timer.schedule(timeoutTask, 5 * 1000);
    }

    private void showNotification(Context context, String tickerText,
                                  String contentText, int notificationID, int NOTIFICATION_DEVICE) {
        // The wake lock is held only while the notification is built and posted, and it is
        // released right after notify.
        wakeLock.acquireTimed(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, 2000);

        int icon = R.drawable.ic_launcher;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification.icon = icon;
        notification.tickerText = tickerText;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent(
                "com.welsavik.health.action.to.show.notification");
        intent.putExtra("NOTIFICATION_CONTENT", contentText);
        intent.putExtra("NOTIFICATION_ID", notificationID);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for the same action, so a tap starts
        // the activity with the latest content and ID extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.setLatestEventInfo(context, tickerText, contentText,
                contentIntent);
        // Posting with an ID that is already showing replaces that notification, so repeated
        // alarms with the same mask appear only once.
        notificationManager.notify(notificationID, notification);
        wakeLock.release();
        scheduleCancel(notificationID);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            byte[] _warningContentArray = intent
                    .getByteArrayExtra("com.welsavik.brodcast.warning");
            int NOTIFICATION_DEVICE = intent.getIntExtra(
                    "NOTIFICATION_DEVICE", 0);
            // An absent or empty array produces no notification; index 2 is read next, so the
            // sender is expected to supply at least three bytes.
            if (_warningContentArray != null && _warningContentArray.length != 0) {
                wakeLock = new WakeLockManager(context);

                // Bit 0 is TVOC, bit 1 PM, bit 2 noise, bit 3 humidity and bit 4 temperature. For
                // example, a mask of 0x05 sets bits 0 and 2, so the text gets the TVOC and noise
                // labels followed by the exceeded suffix.
                int _waringtype = _warningContentArray[2];
                int _PM25 = (_waringtype >> 1) & 1;
                int _noise = (_waringtype >> 2) & 1;
                int _humidity = (_waringtype >> 3) & 1;
                int _temerrature = (_waringtype >> 4) & 1;

                String alarmContent = null;
                StringBuffer buf = new StringBuffer();
                if ((_waringtype & 0x01) == 1) {
                    buf.append("TVOC ");
                }

                if (_PM25 == 1) {
                    buf.append("PM ");
                }
                if (_noise == 1) {
                    buf.append("噪声  ");
                }
                if (_humidity == 1) {
                    buf.append("湿度  ");
                }
                if (_temerrature == 1) {
                    buf.append("温度  ");
                }
                // The suffix is added only when at least one label was added. If none of bits 0 to
                // 4 is set, the text stays empty, yet a notification is still posted.
                if (buf.length() > 0) {
                    buf.append(" 超标了！");
                }
                alarmContent = buf.append("").toString();
                BleLog.debug("BroadCastReceiveForReceiveWarningMessage", "警告提醒："
                        + alarmContent + "  _waringtype:" + _waringtype
                        + "  _warningContentArray:"
                        + BleUtils.formatBytes(_warningContentArray));
                // The mask doubles as the notification ID, so each combination of exceeded values
                // has its own notification slot.
                showNotification(context, "小七提醒：", alarmContent,
                        _waringtype, NOTIFICATION_DEVICE);
            }
        }
    }
}
