/*
 * Counts down on the reset-password screen's verification-code button once per second through
 * mhandler. When it reaches zero it restores the label, and it sets both enabled and clickable
 * back to true.
 */
package com.welsavik.health.activity;

import com.welsavik.health.R;

class ResetCountdownRunnable implements Runnable {
	final ActivityAccountSettingResetPassword passwordActivity;

	ResetCountdownRunnable(ActivityAccountSettingResetPassword resetPasswordActivity) {
		passwordActivity = resetPasswordActivity;
	}

	// Counts down once per second on the code button, then re-enables it
	@Override
	public void run() {
		// mTime holds the seconds left, with -1 meaning stopped. From 2 the button shows (1), then
		// (0). The run at 0 restores the text and sets mTime to -1, so any later run takes the
		// last branch.
		if (passwordActivity.mTime != -1 && passwordActivity.mTime != 0) {
			passwordActivity.mTime -= 1;
			passwordActivity.mCheckCodeBtn.setText("(" + passwordActivity.mTime + ")");
			passwordActivity.mhandler.postDelayed(this, 1000L);
		} else if (passwordActivity.mTime >= 0) {
			passwordActivity.mCheckCodeBtn.setText(passwordActivity.getResources()
					.getString(R.string.string_obtain));
			passwordActivity.mCheckCodeBtn.setEnabled(true);
			passwordActivity.mCheckCodeBtn.setClickable(true);
			passwordActivity.mTime = -1;
		} else {
			// With mTime negative, the button's label is left alone; it is only enabled and made
			// clickable again.
			passwordActivity.mCheckCodeBtn.setEnabled(true);
			passwordActivity.mCheckCodeBtn.setClickable(true);
		}
	}
}
