/*
 * Dismisses the settings dialog and opens the app's install URL with an ACTION_VIEW intent,
 * leaving the download to whichever app handles that URI.
 */
package com.welsavik.health.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.common.util.ActivityUtil;

class UpdateLinkClickListener implements View.OnClickListener {
	final ActivitySetting activity;

	UpdateLinkClickListener(ActivitySetting settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onClick(View view) {
		// The dialog is closed first, so it is gone when the user returns from the download page.
		activity.mDialog.dismiss();
		String updateUrl = "https://fir.im/api/v2/app/install/YOUR_APP_ID?token=YOUR_API_TOKEN";
		Uri uri = Uri.parse(updateUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ActivityUtil.startActivity(activity, intent);
	}
}
