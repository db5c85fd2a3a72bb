/*
 * Vibrates with a repeating pattern and stops it one second later. vibrator must be assigned
 * before startVibration is called.
 */
package com.welsavik.health.view;

import android.os.Handler;
import android.os.Vibrator;

public class VibrateHelper {

    private long[] pattern = { 100, 400 };
    public Vibrator vibrator ;

    public void startVibration() {
        // Repeat index 1 loops the 400 ms entry after an initial 100 ms delay.
        vibrator.vibrate(pattern, 1);
        new Handler().postDelayed(new CancelVibrateTask(this), 1000);
    }
}
