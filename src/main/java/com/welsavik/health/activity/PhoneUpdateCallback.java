package com.welsavik.health.activity;

import android.widget.Toast;

import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;

import valbeno.message.Messages.ResponseMessage;

import net.tsz.afinal.e.a_2;

/**
 * Result of the phone-number change on ActivityAccountSettingPhone.
 */
class PhoneUpdateCallback extends a_2<ResponseMessage> {
	final ActivityAccountSettingPhone phoneActivity;

	PhoneUpdateCallback(ActivityAccountSettingPhone accountSettingPhone) {
		phoneActivity = accountSettingPhone;
	}

	@Override
	public void a(ResponseMessage response) {
		super.a(response);
		Toast.makeText(phoneActivity, "修改成功！", Toast.LENGTH_SHORT).show();
		BleLog.debug("ActivityAccountSettingPhone", "t:" + response);
		// The account is updated from the response before finish() closes the screen.
		phoneActivity.updateAccount(response);
		phoneActivity.finish();
	}

	@Override
	public void a(Throwable error, int errorNo,
			String message) {
		super.a(error, errorNo, message);
		// On error the screen stays open, so the entered number is kept.
		Toast.makeText(phoneActivity,
				CommonUtil.getErrorMessage(errorNo, message),
				Toast.LENGTH_SHORT).show();
	}
}
