/*
 * Handles the server reply to a verification code request from the registration screen. Success
 * locks the phone field, focuses the code field with a phone keypad, and registers an SMS content
 * observer bound to that field. Failure logs the message with its code and shows the mapped error
 * toast.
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

class VerificationCodeCallback extends AjaxCallBack<ResponseMessage> {

    final ActivityRegistration registrationActivity;

    VerificationCodeCallback(final ActivityRegistration registration) {
        super();
        this.registrationActivity = registration;
    }

    @Override
    public void onSuccess(ResponseMessage t) {
        super.onSuccess(t);
        BleLog.debug(this.registrationActivity.TAG, "请求验证码成功：" + t);
        Toast.makeText(registrationActivity, "验证码发送成功", Toast.LENGTH_SHORT).show();

        registrationActivity.mPhone.setEnabled(false);
        registrationActivity.mVerification.requestFocus();
        registrationActivity.mVerification.setInputType(InputType.TYPE_CLASS_PHONE);
        SmsObserver mObserver = new SmsObserver(registrationActivity, new Handler(),
                registrationActivity.mVerification);
        registrationActivity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mObserver);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        // The server message is logged with the numeric code after it, for example "errorNo:471"
        // at the end.
        BleLog.debug(this.registrationActivity.TAG, strMsg + "  errorNo:" + errorNo);
        Toast.makeText(registrationActivity, CommonUtil.getErrorMessage(errorNo, strMsg), Toast.LENGTH_SHORT).show();
    }

}
