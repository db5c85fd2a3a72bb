/*
 * Checks the registration password when its field loses focus. If it has fewer than 6 characters,
 * the listener warns with a toast, vibrates and shakes the password row.
 */
package com.welsavik.health.activity;

import android.view.View;
import android.widget.Toast;

import com.welsavik.health.R;

class PasswordFocusListener implements View.OnFocusChangeListener {

    final ActivityRegistration registrationActivity;

    PasswordFocusListener(final ActivityRegistration registration) {
        super();
        this.registrationActivity = registration;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // Exactly 6 characters passes and 5 triggers the warning. Gaining focus does nothing.
            if (this.registrationActivity.mPassword.getText().length() < 6) {
                Toast.makeText(registrationActivity, "密码小于6位，请重新输入！", Toast.LENGTH_SHORT).show();
                this.registrationActivity.mVibrator.startVibration();
                this.registrationActivity.findViewById(R.id.id_rlyt_registration_initialpassword)
                .startAnimation(this.registrationActivity.mShake);
            }
        }
    }
}
