/*
 * Handles each finished pattern drawing on the setup screen, using the activity's password field
 * as the state carried between the first and second drawing. A matching second drawing is saved
 * through AppPrefs, result code 100 is set and a FinishActivityRunnable is posted; a mismatch or
 * empty stored value sends the user back to the first step.
 */
package com.welsavik.health.activity;

import android.os.Handler;

import com.welsavik.health.util.AppPrefs;
import com.welsavik.health.util.StringUtils;
import com.welsavik.health.view.StringCallback;

/**
 * Drives the two-step gesture setup on ActivitySettingLocusPassword.
 */
class LocusSetupListener implements StringCallback {
	final ActivitySettingLocusPassword passwordActivity;

	LocusSetupListener(ActivitySettingLocusPassword locusPasswordActivity) {
		passwordActivity = locusPasswordActivity;
	}

	// The pattern is drawn twice; both drawings must match before it is saved
	@Override
	public void onResult(String drawnPassword) {
		// password holds the first drawing between the two calls.
		if (passwordActivity.password != "") {
			if (!drawnPassword.equals(passwordActivity.password)) {
				passwordActivity.mTitle.setText("两次密码不一致，请重新绘制密码。");
				passwordActivity.mLocus.clearPassword();
				// Clearing password sends the next drawing back to the first step.
				passwordActivity.password = "";
			} else {
				// The stored first drawing is copied into mPasswords, the value that is then
				// written to AppPrefs.
				passwordActivity.mPasswords = passwordActivity.password;
				// If the stored drawing is empty, nothing is saved and setup starts over from the
				// first step.
				if (StringUtils.isNotEmpty(passwordActivity.mPasswords)) {
					passwordActivity.mTitle.setText("密码设置成功，请牢记密码。");
					AppPrefs
							.getInstance(passwordActivity)
							.setUserValue(passwordActivity.mPasswords);
					// Result code 100 is set before the delayed finish, so it is the code the
					// calling screen receives.
					passwordActivity.setResult(100);
					// Finishing waits 3000 ms, so the success text stays visible for three
					// seconds.
					Handler handler = new Handler();
					FinishActivityRunnable finishActivityRunnable = new FinishActivityRunnable(this);
					handler.postDelayed(
							finishActivityRunnable, 3000L);
				} else {
					passwordActivity.password = "";
					passwordActivity.mLocus.clearPassword();
					passwordActivity.mTitle.setText("密码不能为空，请绘制密码。");
				}
			}
		} else {
			// First drawing: kept in password, and the view cleared so the second drawing starts
			// blank.
			passwordActivity.mTitle.setText("请再次绘制密码。");
			passwordActivity.password = drawnPassword;
			passwordActivity.mLocus.clearPassword();
		}
	}
}
