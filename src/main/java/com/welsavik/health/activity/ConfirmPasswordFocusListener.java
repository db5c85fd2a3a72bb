/*
 * Checks the reset-password screen's confirm-password field when it loses focus. If
 * InputValidator.isValidUsername rejects the text, it clears the field and signals the error with
 * a hint, a shake animation and a vibration.
 */
package com.welsavik.health.activity;

import android.view.View;

import com.welsavik.health.R;
import com.welsavik.health.util.InputValidator;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
	final ActivityAccountSettingResetPassword passwordActivity;

	ConfirmPasswordFocusListener(ActivityAccountSettingResetPassword resetPasswordActivity) {
		passwordActivity = resetPasswordActivity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only the focus-lost event is checked, so typing is never interrupted, and accepted text
		// is left untouched.
		if ((!hasFocus)
				&& (!InputValidator.isValidUsername(passwordActivity.mConfirmPwd
								.getText().toString()))) {
			// The text must be cleared first, because an EditText shows its hint only while it is
			// empty.
			passwordActivity.mConfirmPwd.setText("");
			passwordActivity.mConfirmPwd.setHint("密码格式不符合，请重新输入密码");
			passwordActivity.mConfirmPwd.setHintTextColor(passwordActivity.getResources()
					.getColor(R.color.color_96d0e6));
			passwordActivity.mConfirmPwd.startAnimation(passwordActivity.shake);
			passwordActivity.mVibrator.startVibration();
		}
	}
}
