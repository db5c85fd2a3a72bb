/*
 * Validates the registration phone number when its field loses focus, sharing the activity's
 * mMobile and mNOone fields. A number starting with 1 but shorter than 11 characters is rejected
 * with a toast, vibration, a shake of the phone row and a disabled obtain button. A number
 * starting with any other character gets the same warning without disabling the button.
 */
package com.welsavik.health.activity;

import android.view.View;
import android.widget.Toast;

import com.welsavik.health.R;

class PhoneFocusListener implements View.OnFocusChangeListener {

    final ActivityRegistration registrationActivity;

    PhoneFocusListener(final ActivityRegistration registration) {
        super();
        this.registrationActivity = registration;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // With an empty field, mMobile and mNOone keep their earlier values. Because gaining
            // focus set mNOone to "0", leaving an empty field reports a wrong number.
            if (this.registrationActivity.mPhone.getText().length() > 0) {
                this.registrationActivity.mMobile = this.registrationActivity.mPhone.getText().toString().trim();
                this.registrationActivity.mNOone = this.registrationActivity.mMobile.charAt(0) + "";
            }
            if (this.registrationActivity.mNOone.equals("1")) {
                // The length is taken from the untrimmed text, so "1380013" (7 characters) fails.
                if (this.registrationActivity.mPhone.getText().length() < 11) {
                    Toast.makeText(registrationActivity, "电话号码小于11位，请重新输入！", Toast.LENGTH_SHORT).show();
                    this.registrationActivity.mVibrator.startVibration();
                    this.registrationActivity.findViewById(R.id.id_rlyt_registration_phone)
                    .startAnimation(this.registrationActivity.mShake);
                    this.registrationActivity.mObtain.setClickable(false);
                    this.registrationActivity.mObtain
                            .setTextColor(registrationActivity.getResources().getColor(R.color.set_gray_color));

                }
            } else {
                Toast.makeText(registrationActivity, "电话号码有误，请重新输入！", Toast.LENGTH_SHORT).show();
                this.registrationActivity.mVibrator.startVibration();
                this.registrationActivity.findViewById(R.id.id_rlyt_registration_phone)
                .startAnimation(this.registrationActivity.mShake);
            }
        } else {
            // Reset on focus gain so that the first-digit check only passes after a non-empty
            // number has been read.
            this.registrationActivity.mNOone = "0";
        }
    }
}
