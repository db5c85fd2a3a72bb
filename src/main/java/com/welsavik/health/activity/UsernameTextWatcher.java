/*
 * A TextWatcher whose three callbacks all do nothing; the constructor takes the login screen but
 * keeps no reference to it.
 */
package com.welsavik.health.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The typed account is checked when Login is pressed, so nothing changes while it is typed.
 */
class UsernameTextWatcher implements TextWatcher {

	UsernameTextWatcher(ActivityLogin login) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
