/*
 * Handles the server's reply to a phone-number change. On success it shows a toast, logs the
 * response, passes it to updateAccount and closes the screen. On failure it shows
 * CommonUtil.getErrorMessage's text and leaves the screen open so the user can retry.
 */
package com.welsavik.health.activity;

import android.widget.Toast;

import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;

import valbeno.message.Messages.ResponseMessage;

import net.tsz.afinal.http.AjaxCallBack;

class PhoneUpdateCallback extends AjaxCallBack<ResponseMessage> {
	final ActivityAccountSettingPhone phoneActivity;

	PhoneUpdateCallback(ActivityAccountSettingPhone accountSettingPhone) {
		phoneActivity = accountSettingPhone;
	}

	@Override
	public void onSuccess(ResponseMessage response) {
		super.onSuccess(response);
		Toast.makeText(phoneActivity, "修改成功！", Toast.LENGTH_SHORT).show();
		BleLog.debug("ActivityAccountSettingPhone", "t:" + response);
		// updateAccount runs before finish, so the response is applied while the activity still
		// exists.
		phoneActivity.updateAccount(response);
		phoneActivity.finish();
	}

	@Override
	public void onFailure(Throwable error, int errorNo,
			String message) {
		super.onFailure(error, errorNo, message);
		Toast.makeText(phoneActivity,
				CommonUtil.getErrorMessage(errorNo, message),
				Toast.LENGTH_SHORT).show();
	}
}
