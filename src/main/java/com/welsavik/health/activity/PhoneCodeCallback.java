/*
 * Receives the server reply to a verification code request from the phone-number settings screen.
 * Success locks the phone field, moves focus to the enabled code field with a phone keypad, and
 * registers an SMS content observer bound to that field. Failure logs the exception and code and
 * shows the mapped error message.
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

class PhoneCodeCallback extends AjaxCallBack<ResponseMessage> {

    final ActivityAccountSettingPhone phoneActivity;

    PhoneCodeCallback(final ActivityAccountSettingPhone phone) {
        super();
        this.phoneActivity = phone;
    }

    @Override
    public void onSuccess(final ResponseMessage t) {
        super.onSuccess(t);
        BleLog.debug("ActivityAccountSettingPhone", "请求验证码成功：" + t);
        Toast.makeText(this.phoneActivity, "请求验证码成功", Toast.LENGTH_SHORT).show();
        // Locking the phone field keeps the number fixed while the requested code is pending.
        this.phoneActivity.mPhoneEtt.setEnabled(false);
        this.phoneActivity.mVerificationEtt.requestFocus();
        this.phoneActivity.mVerificationEtt.setEnabled(true);
        this.phoneActivity.mVerificationEtt.setInputType(InputType.TYPE_CLASS_PHONE);
        final SmsObserver mObserver = new SmsObserver(this.phoneActivity, new Handler(), this.phoneActivity.mVerificationEtt);
        this.phoneActivity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,
                mObserver);
    }

    @Override
    public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        BleLog.debug("ActivityAccountSettingPhone", "请求验证码失败：" + t + "  errorNo:" + errorNo);
        Toast.makeText(this.phoneActivity, CommonUtil.getErrorMessage(errorNo, strMsg), Toast.LENGTH_SHORT).show();
    }
}
