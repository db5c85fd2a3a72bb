/*
 * Runnable that leaves the main screen for the login action, passing the saved mobile number when
 * one is known.
 */
package com.welsavik.health;

import android.content.Intent;

import cn.common.util.ActivityUtil;

class GuideRunnable implements Runnable {
	final MainActivity activity;

	GuideRunnable(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void run() {
		// The guide flag takes precedence over a mobile number. With neither set, no activity is
		// started, but this one still finishes.
		if (activity.mNeedGuide) {
			activity.intent = new Intent("action.to.activity.login");
			ActivityUtil.startActivity(activity, activity.intent);
		} else if (activity.mMobile != null) {
			activity.intent = new Intent("action.to.activity.login");
			activity.intent.putExtra("CONSTANTS_INTENT_PARAM_USERMOBILE", activity.mMobile);
			ActivityUtil.startActivity(activity, activity.intent);
		}
		activity.finish();
	}
}
