/*
 * Handles the server's reply to an update check started from the settings screen. onStart shows a
 * please-wait toast. onSuccess parses the JSON with JsonParser.parseUpdateInfo and compares the
 * server's version number with the installed versionCode. It then either opens the update dialog,
 * wired to the activity's mUpdateOnclick and mCancelUpdate listeners, or reports that the app is
 * current. onFailure asks the user to try again.
 */
package com.welsavik.health.activity;

import java.util.Map;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

class CheckUpdateCallback extends AjaxCallBack<String> {
	final ActivitySetting setting;

	CheckUpdateCallback(ActivitySetting settingActivity) {
		setting = settingActivity;
	}

	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		BleLog.debug("ActivitySetting", result);
		Map updateInfo = JsonParser.parseUpdateInfo(result);
		// The map's "version" entry is read as an Integer. For example, a server value of 12
		// against an installed versionCode of 11 opens the dialog, while an installed 12 or higher
		// shows the up-to-date toast.
		int latestVersion = ((Integer) updateInfo.get("version")).intValue();
		PackageManager pm = setting.getPackageManager();
		PackageInfo pi = null;
		try {
			// Flag 0 asks only for basic package info, and versionCode is part of it.
			pi = pm.getPackageInfo(setting.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A newer version on the server offers the update dialog
		if (pi.versionCode < latestVersion) {
			setting.showDialog("有新版本 请更新", setting.mUpdateOnclick,
					setting.mCancelUpdate);
		} else {
			Toast.makeText(setting, "你的版本是最新的不需要更新!", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onFailure(Throwable error, int errorNo,
			String message) {
		super.onFailure(error, errorNo, message);
		Toast.makeText(setting, "检查更新失败 请重试!", Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean isProgress() {
		return super.isProgress();
	}

	@Override
	public void onStart() {
		super.onStart();
		Toast.makeText(setting, "正在检查更新 请稍等!", Toast.LENGTH_LONG).show();
	}
}
