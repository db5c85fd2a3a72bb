/*
 * Drives the countdown on the phone screen's verification-code button. It reposts itself on
 * mhandler every second while mTime is above zero, then restores the button.
 */
package com.welsavik.health.activity;

import com.welsavik.health.R;

class PhoneCountdownRunnable implements Runnable {
	final ActivityAccountSettingPhone phoneActivity;

	PhoneCountdownRunnable(ActivityAccountSettingPhone accountSettingPhone) {
		phoneActivity = accountSettingPhone;
	}

	// Counts down once per second on the code button, then re-enables it
	@Override
	public void run() {
		// mTime holds the seconds left, with -1 meaning stopped. Starting from 3, the button shows
		// (2), (1), (0). The next run at 0 restores the label, makes the button clickable and sets
		// mTime to -1.
		if (phoneActivity.mTime != -1 && phoneActivity.mTime != 0) {
			phoneActivity.mTime -= 1;
			phoneActivity.mCheckCodeBtn.setText("(" + phoneActivity.mTime + ")");
			phoneActivity.mhandler.postDelayed(this, 1000L);
		} else if (phoneActivity.mTime >= 0) {
			phoneActivity.mCheckCodeBtn.setText(phoneActivity.getResources().getString(
							R.string.string_obtain));
			phoneActivity.mCheckCodeBtn.setClickable(true);
			phoneActivity.mTime = -1;
		} else {
			phoneActivity.mCheckCodeBtn.setClickable(true);
		}
	}
}
