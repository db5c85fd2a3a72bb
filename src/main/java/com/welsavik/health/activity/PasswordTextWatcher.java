/*
 * Reacts only after each edit; the two before and on callbacks are empty. The registration
 * constructor keeps the screen whose mPasswordOk flag and mDetermine button are updated together,
 * so the stored flag and the button state always match the current text.
 */
package com.welsavik.health.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.welsavik.health.R;
import com.welsavik.health.util.InputValidator;

/**
 * On registration: the password is accepted (mPasswordOk) and the register button made clickable
 * only while it has 6 to 24 characters without spaces or Chinese. On login the typed password is
 * checked when Login is pressed, so nothing changes here.
 */
class PasswordTextWatcher implements TextWatcher {
	private final ActivityRegistration registrationActivity;

	PasswordTextWatcher(ActivityRegistration registration) {
		registrationActivity = registration;
	}

	PasswordTextWatcher(ActivityLogin login) {
		// The login screen argument is not kept; the null stored here turns afterTextChanged into
		// a no-op.
		registrationActivity = null;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (registrationActivity != null) {
			// The check runs on the trimmed text after every edit, so the flag and button follow
			// the current value.
			boolean ok = InputValidator.isValidUsername(editable.toString().trim());
			registrationActivity.mPasswordOk = ok;
			registrationActivity.mDetermine.setClickable(ok);
			// Green when accepted and gray otherwise, matching the clickable state set just above.
			registrationActivity.mDetermine.setTextColor(registrationActivity.getResources().getColor(
					ok ? R.color.text_green_color : R.color.set_gray_color));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
