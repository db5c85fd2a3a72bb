/*
 * Unlocks the reset-password screen's new and confirm password fields once the verification code
 * field holds any text, making them enabled and focusable by key and by touch.
 */
package com.welsavik.health.activity;

import android.text.Editable;
import android.text.TextWatcher;

class VerificationTextWatcher implements TextWatcher {
	final ActivityAccountSettingResetPassword passwordActivity;

	VerificationTextWatcher(ActivityAccountSettingResetPassword resetPasswordActivity) {
		passwordActivity = resetPasswordActivity;
	}

	// Password fields unlock once a verification code has been entered
	@Override
	public void afterTextChanged(Editable editable) {
		// The check reads mVrification directly rather than the Editable passed in, so it applies
		// to that field whichever one triggered the callback.
		if (!passwordActivity.mVrification.getText().toString().equals("")) {
			// There is no else branch, so clearing the code afterwards leaves both password fields
			// unlocked.
			passwordActivity.mNewPwd.setEnabled(true);
			passwordActivity.mNewPwd.setFocusable(true);
			passwordActivity.mNewPwd
					.setFocusableInTouchMode(true);
			passwordActivity.mConfirmPwd.setEnabled(true);
			passwordActivity.mConfirmPwd.setFocusable(true);
			passwordActivity.mConfirmPwd
					.setFocusableInTouchMode(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start,
			int before, int count) {
	}
}
