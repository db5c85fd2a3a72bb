/*
 * Handles the server's reply to a password reset. On success it logs the response, shows a
 * confirmation toast and closes the screen. On failure it logs and shows the text from
 * CommonUtil.getErrorMessage, keeping the screen open so the user can correct the input and
 * resend.
 */
package com.welsavik.health.activity;

import android.widget.Toast;

import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;

import valbeno.message.Messages.ResponseMessage;

import net.tsz.afinal.http.AjaxCallBack;

class ResetPasswordCallback extends AjaxCallBack<ResponseMessage> {
	final ActivityAccountSettingResetPassword passwordActivity;

	ResetPasswordCallback(ActivityAccountSettingResetPassword resetPasswordActivity) {
		passwordActivity = resetPasswordActivity;
	}

	@Override
	public void onSuccess(ResponseMessage response) {
		super.onSuccess(response);
		BleLog.debug("ActivityAccountSettingResetPassword", "修改密码成功" + response);
		Toast.makeText(passwordActivity, "修改密码成功", Toast.LENGTH_SHORT).show();
		passwordActivity.finish();
	}

	@Override
	public void onFailure(Throwable error, int errorNo,
			String message) {
		super.onFailure(error, errorNo, message);
		// The log adds the Throwable and errorNo to the user-facing message, giving extra detail
		// for debugging.
		BleLog.debug(
				"ActivityAccountSettingResetPassword",
				CommonUtil.getErrorMessage(errorNo, message)
						+ error + "  errorNo:" + errorNo);
		// The toast shows the same message as the log line above, without the technical parts.
		Toast.makeText(passwordActivity,
				CommonUtil.getErrorMessage(errorNo, message),
				Toast.LENGTH_SHORT).show();
	}
}
