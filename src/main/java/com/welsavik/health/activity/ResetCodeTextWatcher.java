/*
 * Lets the reset-password screen's verification-code button be clicked only while the watched
 * field holds exactly 11 characters, and blocks it otherwise.
 */
package com.welsavik.health.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.welsavik.health.R;

class ResetCodeTextWatcher implements TextWatcher {
	final ActivityAccountSettingResetPassword passwordActivity;

	ResetCodeTextWatcher(ActivityAccountSettingResetPassword resetPasswordActivity) {
		passwordActivity = resetPasswordActivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Only the length is tested, with no digit or prefix check. For example, 10 or 12
		// characters make the button unclickable again.
		if (editable.length() == 11) {
			passwordActivity.mCheckCodeBtn.setClickable(true);
			// Both branches set the same gray colour, so clickability is the only change between
			// them.
			passwordActivity.mCheckCodeBtn.setTextColor(passwordActivity.getResources()
					.getColor(R.color.set_gray_color));
		} else {
			passwordActivity.mCheckCodeBtn.setClickable(false);
			passwordActivity.mCheckCodeBtn.setTextColor(passwordActivity.getResources()
					.getColor(R.color.set_gray_color));
		}
	}

	/**
	 * Only afterTextChanged acts; the other two callbacks do nothing.
	 */
	@Override
	public void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start,
			int before, int count) {
	}
}
