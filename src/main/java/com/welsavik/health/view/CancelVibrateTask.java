/*
 * When run, stops the helper's vibrator, which ends the repeating pattern that VibrateHelper
 * started.
 */
package com.welsavik.health.view;

class CancelVibrateTask implements Runnable {
    final VibrateHelper helper;
    CancelVibrateTask(VibrateHelper helper) {
        this.helper = helper;
    }
    public void run() {
        helper.vibrator.cancel();
    }
}
