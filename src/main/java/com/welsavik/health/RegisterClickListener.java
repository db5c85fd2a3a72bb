/*
 * Click handler that opens the registration screen and finishes this activity so that it is not
 * left on the back stack.
 */
package com.welsavik.health;

import android.content.Intent;
import android.view.View;

import com.welsavik.health.activity.ActivityRegistration;

class RegisterClickListener implements View.OnClickListener {
	final MainActivity activity;

	RegisterClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		Intent register = new Intent(activity, ActivityRegistration.class);
		activity.startActivity(register);
		activity.finish();
	}
}
