/*
 * Checks the phone screen's mPasswordEtt field when it loses focus. Text rejected by
 * InputValidator.isValidUsername is cleared, and the user is warned with a hint, a shake animation
 * and a vibration.
 */
package com.welsavik.health.activity;

import android.view.View;

import com.welsavik.health.R;
import com.welsavik.health.util.InputValidator;

class PhonePasswordFocusListener implements View.OnFocusChangeListener {
	final ActivityAccountSettingPhone phoneActivity;

	PhonePasswordFocusListener(ActivityAccountSettingPhone accountSettingPhone) {
		phoneActivity = accountSettingPhone;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only the focus-lost event is checked, so typing is not interrupted.
		if ((!hasFocus)
				&& (!InputValidator.isValidUsername(phoneActivity.mPasswordEtt
						.getText().toString()))) {
			// Clearing the text first is needed, because the hint is displayed only while the
			// field is empty.
			phoneActivity.mPasswordEtt.setText("");
			phoneActivity.mPasswordEtt.setHint("密码格式不符合，请重新输入密码");
			phoneActivity.mPasswordEtt.setHintTextColor(phoneActivity.getResources()
					.getColor(R.color.color_96d0e6));
			phoneActivity.mPasswordEtt.startAnimation(phoneActivity.shake);
			phoneActivity.mVibrator.startVibration();
		}
	}
}
