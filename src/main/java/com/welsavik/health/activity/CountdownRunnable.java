/*
 * Drives the registration screen's once-a-second countdown on the obtain button. It uses the
 * activity's time field as the shared counter and its handler to reschedule itself.
 */
package com.welsavik.health.activity;

import com.welsavik.health.R;

class CountdownRunnable implements Runnable {

    final ActivityRegistration registrationActivity;

    CountdownRunnable(final ActivityRegistration registration) {
        super();
        this.registrationActivity = registration;
    }
    @Override
    public void run() {
        // A time of -1 means idle and 0 means finished. Any other value is decremented, shown as
        // for example (59), and reposted one second later.
        if (this.registrationActivity.time != -1 & this.registrationActivity.time != 0) {
            this.registrationActivity.time--;
            this.registrationActivity.mObtain.setText("(" + this.registrationActivity.time + ")");
            this.registrationActivity.mhandler.postDelayed(this, 1000L);
        } else if (this.registrationActivity.time >= 0) {
            this.registrationActivity.mObtain
                    .setText(registrationActivity.getResources().getString(R.string.string_obtain));
            this.registrationActivity.mObtain.setClickable(true);
            this.registrationActivity.mObtain
                    .setTextColor(registrationActivity.getResources().getColor(R.color.set_gray_color));
            this.registrationActivity.time = -1;
        }
    }
}
