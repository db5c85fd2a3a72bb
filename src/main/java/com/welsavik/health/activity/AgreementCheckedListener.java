/*
 * Hides the registration screen's red check marker as soon as the agreement box is ticked.
 */
package com.welsavik.health.activity;

import android.view.View;
import android.widget.CompoundButton;

class AgreementCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityRegistration registrationActivity;

    AgreementCheckedListener(final ActivityRegistration registration) {
        super();
        this.registrationActivity = registration;
    }
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only the checked state acts, so unticking the box never brings the marker back from
        // here.
        if (checked) {
            this.registrationActivity.mCheckRed.setVisibility(View.GONE);
        }
    }
}
