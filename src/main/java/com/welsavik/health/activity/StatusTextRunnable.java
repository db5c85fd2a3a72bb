/*
 * Shows a status string on the binding screen. For three failure states (no device found,
 * disconnected, bind failed) it also hides the loading indicator and shows an enabled green retry
 * button with its layout.
 */
package com.welsavik.health.activity;

import android.view.View;

import com.welsavik.health.R;

class StatusTextRunnable implements Runnable {
    final ActivityEnvB activity;
    private final int statusResId;

    StatusTextRunnable(ActivityEnvB activity, int statusResId){
        this.activity = activity;
        this.statusResId = statusResId;
    }

    @Override
    public void run() {
        activity.mStatus.setText(statusResId);
        // Any other resource id only changes the text and leaves the retry controls as they are.
        switch (statusResId) {
            case R.string.string_scan_no_device:
            case R.string.string_disconnected:
            case R.string.string_bind_fail:
                activity.mLoading.setVisibility(View.GONE);
                activity.mTryAgainBtn.setTextColor(activity.getResources().getColor(R.color.text_green_color));
                activity.mTryAgainBtn.setEnabled(true);
                activity.mTryAgainBtn.setVisibility(View.VISIBLE);
                activity.mTryAgainLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
