/*
 * Reacts to the settings screen's locus-password switch. Turning it on with no password stored
 * starts ActivitySettingLocusPassword for a result, with request code 100. Turning it off while a
 * password exists asks for confirmation through the shared dialog, wired to
 * mPasswordOkClickListener and mPasswordCancelClickListener.
 */
package com.welsavik.health.activity;

import android.content.Intent;
import android.widget.CompoundButton;

class LocusSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final ActivitySetting activity;

	LocusSwitchListener(ActivitySetting settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		// Switching on with a password already set, or off with none set, does nothing.
		if (isChecked) {
			if (activity.mLocus.isPasswordEmpty()) {
				Intent intent = new Intent(activity,
						ActivitySettingLocusPassword.class);
				activity.startActivityForResult(intent, 100);
			}
		} else if (!activity.mLocus.isPasswordEmpty()) {
			activity.showDialog("确认关闭手势密码？",
					activity.mPasswordOkClickListener,
					activity.mPasswordCancelClickListener);
		}
	}
}
