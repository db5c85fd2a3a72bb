/*
 * Handles the server's reply to a logout request from the settings screen. On success it stops
 * ServiceBackgroundSyn, shows a toast, finishes the activity and exits through ApplicationHealth.
 * On failure it runs the same shutdown for error 462. For any other error it shows
 * CommonUtil.getErrorMessage's text and keeps the user on the screen.
 */
package com.welsavik.health.activity;

import android.widget.Toast;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.service.ServiceBackgroundSyn;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;

import valbeno.message.Messages.ResponseMessage;

import net.tsz.afinal.http.AjaxCallBack;

class LogoutCallback extends AjaxCallBack<ResponseMessage> {
	final ActivitySetting activity;

	LogoutCallback(ActivitySetting settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onSuccess(ResponseMessage response) {
		super.onSuccess(response);
		// The background sync service is stopped before the activity finishes and the app exits.
		CommonUtil.stopServiceOf(activity, ServiceBackgroundSyn.class);
		BleLog.debug("ActivitySetting", "成功登出" + response);
		Toast.makeText(activity, "成功登出", Toast.LENGTH_SHORT).show();
		activity.finish();
		ApplicationHealth.getInstance().exitApp();
	}

	@Override
	public void onFailure(Throwable error, int errorNo,
			String message) {
		super.onFailure(error, errorNo, message);
		BleLog.debug("ActivitySetting", "失败" + message + "  " + errorNo);
		// Error 462 still ends the session locally
		if (errorNo == 462) {
			CommonUtil.stopServiceOf(activity, ServiceBackgroundSyn.class);
			activity.finish();
			ApplicationHealth.getInstance().exitApp();
		} else {
			// For other errors the activity stays open, so the user can try logging out again.
			Toast.makeText(activity,
					CommonUtil.getErrorMessage(errorNo, message),
					Toast.LENGTH_SHORT).show();
		}
	}
}
