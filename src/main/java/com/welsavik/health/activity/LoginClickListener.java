/*
 * Starts a login when the login button is clicked. It shows the loading dialog at three quarters
 * of the screen width and derives a PBKDF2 password hash salted from the normalized user name. It
 * then sends the user name, hash and push id to the server, and the reply goes to the activity's
 * login callback.
 */
package com.welsavik.health.activity;

import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.welsavik.health.api.ServerApi;
import com.welsavik.health.view.DialogManager;

import valbeno.message.SecurityUtil;

class LoginClickListener implements View.OnClickListener {

    final ActivityLogin loginActivity;

    LoginClickListener(final ActivityLogin login) {
        super();
        this.loginActivity = login;
    }
    @Override
    public void onClick(View v) {
        // Clears any dialog the activity has showing before the loading dialog is shown again.
        this.loginActivity.dismissLoadingDialog();
        byte[] pwBytes;
        try {
            DialogManager.getInstance().showLoadingDialog(this.loginActivity.mDialogLoading);

            Display display = this.loginActivity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = this.loginActivity.mDialogLoading.getWindow().getAttributes();
            params.width = (display.getWidth() / 4) * 3;
            this.loginActivity.mDialogLoading.getWindow().setAttributes(params);
            pwBytes = SecurityUtil.pbkdf2(this.loginActivity.mPassWordText,
                    SecurityUtil.normalizeSalt(this.loginActivity.mUserNameText));
            ServerApi.login(this.loginActivity.mFinalHttp, this.loginActivity.mUserNameText, pwBytes,
                    this.loginActivity.mPushID, this.loginActivity.mLoginCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
