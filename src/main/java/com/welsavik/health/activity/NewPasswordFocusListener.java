/*
 * Checks the reset-password screen's new-password field when focus leaves it. Text that
 * InputValidator.isValidUsername rejects is wiped, and the user is warned with a hint, a shake and
 * a vibration.
 */
package com.welsavik.health.activity;

import android.view.View;

import com.welsavik.health.R;
import com.welsavik.health.util.InputValidator;

class NewPasswordFocusListener implements View.OnFocusChangeListener {
	final ActivityAccountSettingResetPassword passwordActivity;

	NewPasswordFocusListener(ActivityAccountSettingResetPassword resetPasswordActivity) {
		passwordActivity = resetPasswordActivity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Gaining focus, or losing it with accepted text, changes nothing.
		if ((!hasFocus)
				&& (!InputValidator.isValidUsername(passwordActivity.mNewPwd
						.getText().toString()))) {
			// Clearing the text is what lets the replacement hint appear, since an EditText shows
			// its hint only when empty.
			passwordActivity.mNewPwd.setText("");
			passwordActivity.mNewPwd.setHint("密码格式不符合，请重新输入密码");
			passwordActivity.mNewPwd.setHintTextColor(passwordActivity.getResources()
					.getColor(R.color.color_96d0e6));
			passwordActivity.mNewPwd.startAnimation(passwordActivity.shake);
			passwordActivity.mVibrator.startVibration();
		}
	}
}
