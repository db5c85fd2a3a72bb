/*
 * Each click sends a logout for the signed-in account, built from the account token and mobile
 * number that activity.INSTANCE holds, over activity.mFinalHttp.
 */
package com.welsavik.health.activity;

import android.view.View;

import com.welsavik.health.api.ServerApi;

import valbeno.message.MessageUtil;

/**
 * Sends the logout request, and activity.mLogOutCallBack receives the result.
 */
class SettingLogoutClickListener implements View.OnClickListener {
	final ActivitySetting activity;

	SettingLogoutClickListener(ActivitySetting settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onClick(View view) {
		// Exceptions from the hex conversion or the send are only printed, so the click then shows
		// nothing.
		try {
			// The token goes through MessageUtil.fromHex before sending, so a token that is not
			// valid hex ends in the catch below.
			ServerApi.logout(activity.mFinalHttp,
					MessageUtil.fromHex(activity.INSTANCE.getAccountToken()), activity.INSTANCE.getMobile(),
					activity.mLogOutCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
