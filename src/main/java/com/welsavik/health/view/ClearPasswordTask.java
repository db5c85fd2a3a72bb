/*
 * Clears the password pattern on a HealthLocusPassWordView, either at once or after a delay using
 * the view's shared timer.
 */
package com.welsavik.health.view;

import android.util.Log;

class ClearPasswordTask implements Runnable {
    final HealthLocusPassWordView view;
    private final long delay;
    ClearPasswordTask(HealthLocusPassWordView view, long delay) {
        this.view = view;
        this.delay = delay;
    }
    public void run() {
        // A delay above 1 ms first shows the done state and defers the clear. Any earlier pending
        // clear is cancelled, so only the newest one fires.
        if (delay > 1) {
            if (view.clearTask != null) {
                view.clearTask.cancel();
                Log.d("task", "clearPassword cancel()");
            }
            view.drawState = HealthLocusPassWordView.STATE_DONE;
            view.postInvalidate();
            view.clearTask = new ClearPasswordTimerTask(this);
            Log.d("task", "clearPassword schedule(" + delay + ")");
            view.timer.schedule(view.clearTask, delay);
        } else {
            view.clearPassword();
            view.postInvalidate();
        }
    }
}
