/*
 * Handles the server's reply to a request for a password-reset verification code. On success it
 * shows a toast and moves focus to the mVrification field with phone-style input. It also
 * registers an SmsObserver on the SMS content provider so incoming messages can fill in the code.
 * On failure it shows the error text and makes the code button clickable again.
 */
package com.welsavik.health.activity;

import android.net.Uri;
import android.os.Handler;
import android.text.InputType;
import android.widget.Toast;

import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;
import com.welsavik.health.util.SmsObserver;

import valbeno.message.Messages.ResponseMessage;

import net.tsz.afinal.http.AjaxCallBack;

class SendVerificationCallback extends AjaxCallBack<ResponseMessage> {
	final ActivityAccountSettingResetPassword passwordActivity;

	SendVerificationCallback(ActivityAccountSettingResetPassword resetPasswordActivity) {
		passwordActivity = resetPasswordActivity;
	}

	@Override
	public void onSuccess(ResponseMessage response) {
		super.onSuccess(response);
		BleLog.debug(
				"ActivityAccountSettingResetPassword",
				"发送验证码成功：" + response);
		Toast.makeText(passwordActivity, "验证码请求成功", Toast.LENGTH_SHORT)
				.show();
		passwordActivity.mVrification.requestFocus();
		// TYPE_CLASS_PHONE brings up a phone-style keypad for typing the code.
		passwordActivity.mVrification.setInputType(InputType.TYPE_CLASS_PHONE);
		// Watch incoming SMS to fill in the verification code
		SmsObserver smsObserver = new SmsObserver(passwordActivity,
					new Handler(), passwordActivity.mVrification);
		passwordActivity
				.getContentResolver()
				.registerContentObserver(
							Uri.parse("content://sms/"), true,
							smsObserver);
	}

	@Override
	public void onFailure(Throwable error, int errorNo,
			String message) {
		super.onFailure(error, errorNo, message);
		BleLog.debug(
				"ActivityAccountSettingResetPassword",
				"发送验证码失败：" + "  errorNo:" + errorNo);
		Toast.makeText(passwordActivity,
				CommonUtil.getErrorMessage(errorNo, message),
				Toast.LENGTH_SHORT).show();
		// Making the button clickable again lets the user request a new code after a failed send.
		passwordActivity.mCheckCodeBtn.setClickable(true);
	}
}
