/*
 * Puts the binding screen into its finished state: it shows the bound MAC, hides the retry
 * controls and loading indicator, and relabels the cancel button with str_over.
 */
package com.welsavik.health.activity;

import android.view.View;

import com.welsavik.health.R;

class ShowBindDoneRunnable implements Runnable {

	final ActivityEnvB activity;
	ShowBindDoneRunnable(ActivityEnvB activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		activity.mBindDeviceMac.setVisibility(View.VISIBLE);
		activity.mBindDeviceMac.setText(activity.mMac);
		activity.mTryAgainBtn.setVisibility(View.GONE);
		activity.mTryAgainLayout.setVisibility(View.GONE);
		activity.mCancleBtn.setVisibility(View.VISIBLE);
		activity.mCancleBtn.setText(R.string.str_over);
		activity.mLoading.setVisibility(View.GONE);
	}

}
