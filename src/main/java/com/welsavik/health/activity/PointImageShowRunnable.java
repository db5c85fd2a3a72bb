/*
 * Starts the point-blink phase of the hand animation: while mStartAnimation is set, it shows the
 * point image and schedules mAnimationPointTask one second later.
 */
package com.welsavik.health.activity;

import android.view.View;

class PointImageShowRunnable implements Runnable {
    final ActivityEnvB activity;
    PointImageShowRunnable(ActivityEnvB activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        if(activity.mStartAnimation){
            activity.mBDPointImgView.setVisibility(View.VISIBLE);
            activity.mHandAnimationHander.postDelayed(activity.mAnimationPointTask, 1000);
        }
    }
}
