/*
 * Watches the phone number field on the phone settings screen. It makes the verification-code
 * button clickable, and sets its colour, once the text is 11 characters starting with '1' and
 * differs from the account's current mobile number.
 */
package com.welsavik.health.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.welsavik.health.R;

class PhoneTextWatcher implements TextWatcher {
	final ActivityAccountSettingPhone phoneActivity;

	PhoneTextWatcher(ActivityAccountSettingPhone accountSettingPhone) {
		phoneActivity = accountSettingPhone;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Null or empty text is ignored. Input that does not match never disables the button here;
		// it only fails to enable it.
		if ((editable != null) && (editable.length() != 0)) {
			char firstChar = editable.charAt(0);
			// An 11-digit number starting with 1 is a mobile number
			if ((editable.length() == 11)
					&& (firstChar == '1')) {
				// Re-entering the number already on the account (INSTANCE.getMobile()) shows a
				// toast and returns, leaving the button as it was.
				if (editable.toString().equals(phoneActivity.INSTANCE.getMobile())) {
					Toast.makeText(phoneActivity, phoneActivity.getResources()
							.getString(R.string.string_mobile_original), 1000)
							.show();
					return;
				}
				phoneActivity.mCheckCodeBtn.setClickable(true);
				phoneActivity.mCheckCodeBtn.setTextColor(phoneActivity.getResources()
						.getColor(R.color.set_gray_color));
			}
		}
	}

	/**
	 * Only the final text matters, so the before and during callbacks do nothing.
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
