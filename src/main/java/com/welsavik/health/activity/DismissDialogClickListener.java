/*
 * Click handler that closes the settings screen's current dialog through
 * ActivitySetting.dismissDialog.
 */
package com.welsavik.health.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final ActivitySetting activity;

	DismissDialogClickListener(ActivitySetting settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onClick(View view) {
		activity.dismissDialog();
	}
}
