/*
 * Runs one tick of the point-image blink. Each run toggles the image and reschedules
 * mAnimationPointTask after one second. When the count passes six, it hides the image and
 * schedules mAnimationHandTask after three seconds.
 */
package com.welsavik.health.activity;

import android.view.View;

class PointLightBlinkRunnable implements Runnable {
    final ActivityEnvB activity;
    PointLightBlinkRunnable(ActivityEnvB activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        // Clearing mStartAnimation ends the loop, because no further task is posted.
        if(activity.mStartAnimation){
            activity.mPointLightNum++;
            // The counter goes 1 to 7. The seventh tick resets it to 0, so each cycle makes six
            // toggles before the hand phase.
            if(activity.mPointLightNum>6)
            {
                activity.mPointLightNum = 0;
                activity.mBDPointImgView.setVisibility(View.GONE);
                activity.mHandAnimationHander.postDelayed(activity.mAnimationHandTask, 3000);
            }
            else
            {
                if(activity.mBDPointImgView.getVisibility()==View.VISIBLE)
                    activity.mBDPointImgView.setVisibility(View.GONE);
                else
                    activity.mBDPointImgView.setVisibility(View.VISIBLE);

                activity.mHandAnimationHander.postDelayed(activity.mAnimationPointTask, 1000);
            }
        }
    }
}
