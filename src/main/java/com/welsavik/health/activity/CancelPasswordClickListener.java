/*
 * Closes the settings screen's shared dialog and turns the mPassword switch back on, so a
 * cancelled change leaves the switch checked.
 */
package com.welsavik.health.activity;

import android.view.View;

class CancelPasswordClickListener implements View.OnClickListener {
	final ActivitySetting activity;

	CancelPasswordClickListener(ActivitySetting settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onClick(View view) {
		activity.mDialog.dismiss();
		activity.mPassword.setChecked(true);
	}
}
