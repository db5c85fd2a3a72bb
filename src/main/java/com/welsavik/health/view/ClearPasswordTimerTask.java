/*
 * Timer task that clears the view's password and then calls postInvalidate, which may be called
 * off the UI thread.
 */
package com.welsavik.health.view;

import java.util.TimerTask;

class ClearPasswordTimerTask extends TimerTask {
    final ClearPasswordTask task;

    ClearPasswordTimerTask(ClearPasswordTask task) {
        this.task = task;
    }

    public void run() {
        task.view.clearPassword();
        task.view.postInvalidate();
    }
}
