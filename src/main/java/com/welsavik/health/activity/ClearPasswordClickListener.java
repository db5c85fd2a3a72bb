/*
 * Writes an empty string as the stored user value through AppPrefs, then dismisses the settings
 * screen's shared dialog.
 */
package com.welsavik.health.activity;

import android.view.View;

import com.welsavik.health.util.AppPrefs;

class ClearPasswordClickListener implements View.OnClickListener {
	final ActivitySetting activity;

	ClearPasswordClickListener(ActivitySetting settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onClick(View view) {
		AppPrefs.getInstance(activity).setUserValue("");
		activity.mDialog.dismiss();
	}
}
