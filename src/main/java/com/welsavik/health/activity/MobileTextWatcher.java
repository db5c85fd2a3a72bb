/*
 * Watches the registration phone field and makes the obtain button clickable only while the text
 * is exactly 11 characters long, setting mMobileOk once that length is reached.
 */
package com.welsavik.health.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.welsavik.health.R;

class MobileTextWatcher implements TextWatcher {
    final ActivityRegistration registrationActivity;

    MobileTextWatcher(final ActivityRegistration registration) {
        super();
        this.registrationActivity = registration;
    }
    @Override
    public void afterTextChanged(Editable editable) {
        // Any other length, for example 10 or 12, makes the button unclickable. mMobileOk is not
        // reset here, so once set it stays true.
        if (editable.length() == 11) {
            this.registrationActivity.mObtain.setClickable(true);
            this.registrationActivity.mObtain
                    .setTextColor(registrationActivity.getResources().getColor(R.color.set_gray_color));
            this.registrationActivity.mMobileOk = true;
        } else {
            this.registrationActivity.mObtain.setClickable(false);
            this.registrationActivity.mObtain
                    .setTextColor(registrationActivity.getResources().getColor(R.color.set_gray_color));
        }
    }
    /**
     * Only afterTextChanged acts. This callback and the next are required by TextWatcher and do
     * nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
