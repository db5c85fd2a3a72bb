/*
 * Handles the server's reply to a login request made from the login screen. A non-null success
 * builds an account status record with status 200, copying the token and uid as hex and the
 * version when present. The record is then updated or inserted depending on whether rows for that
 * uid exist, and it becomes the app's current account. Rows of other accounts are deleted, and
 * control passes to startWhichActivtiy. Error 471 replaces the loading dialog with a logged-in
 * dialog wired to the activity's ok and cancel listeners. Other errors show a toast.
 */
package com.welsavik.health.activity;

import android.app.Dialog;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.welsavik.health.R;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountStatusDao;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;
import com.welsavik.health.view.DialogManager;

import cn.common.util.DateUtil;

import valbeno.message.MessageUtil;
import valbeno.message.Messages.ResponseMessage;

import net.tsz.afinal.http.AjaxCallBack;

class LoginCallback extends AjaxCallBack<ResponseMessage> {
    /**
     * Hex uid from the latest reply that carried one. Because it is a field, a later reply without
     * a uid still sees the earlier value at the delete step.
     */
    private String uid;
    final ActivityLogin loginActivity;

    LoginCallback(final ActivityLogin login) {
        super();
        this.loginActivity = login;
    }

    @Override
    public void onSuccess(ResponseMessage t) {
        super.onSuccess(t);
        BleLog.info("ActivityLogin", "登陆成功");
        if (t != null) {
            BleLog.debug("ActivityLogin", "***************登陆成功***************" + t.getAccount());
            final BeanSQLAccountStatus mAccount = new BeanSQLAccountStatus();
            mAccount.setMobile(this.loginActivity.mUserNameText);
            mAccount.setStatus(200);
            if (t.hasToken()) {
                mAccount.setAccountToken(MessageUtil.toHex(t.getToken().toByteArray()));
            }
            if (t.hasUid()) {
                this.uid = MessageUtil.toHex(t.getUid().toByteArray());
                mAccount.setUid(this.uid);
            }
            if (t.hasVersion()) {
                mAccount.setVersion(t.getVersion());
            }
            // Looks up rows by the uid just set, or by null when the reply had none. The count
            // only chooses between update and insert.
            int stored = AccountStatusDao.listByUserId(this.loginActivity.mDB, mAccount.getUid()).size();
            if (stored > 0) {
                mAccount.setUpdated_at(DateUtil.currentTime());
                AccountStatusDao.updateAccountStatus(this.loginActivity.mDB, mAccount);
            } else {
                mAccount.setCreated_at(DateUtil.currentTime());
                AccountStatusDao.saveAccountStatus(this.loginActivity.mDB, mAccount);
            }
            this.loginActivity.INSTANCE.setAccountStatus(mAccount);
            // Other accounts are pruned only when a uid is known.
            if (this.uid != null) {
                AccountStatusDao.deleteOtherAccounts(this.loginActivity.mDB, this.uid);
            }
            this.loginActivity.startWhichActivtiy(this.loginActivity, true);
        } else {
            // A null reply only clears the loading dialog, and no account is stored.
            this.loginActivity.dismissLoadingDialog();
        }
    }

    @Override
    public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        this.loginActivity.dismissLoadingDialog();
        if (errorNo == 471) {
            this.loginActivity.mDialogLoading = new Dialog(this.loginActivity, R.style.loading_dialog_style);
            DialogManager.getInstance().showLoginedDialog(this.loginActivity.mDialogLoading, 0,
                    this.loginActivity.okClilck, this.loginActivity.cancleClilck, null, null);
            Display display = this.loginActivity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = this.loginActivity.mDialogLoading.getWindow().getAttributes();
            // The dialog width is three quarters of the display width. For example, 1080 px gives
            // (1080/4)*3 = 810. Dividing first truncates, so 1081 also gives 810.
            params.width = (display.getWidth() / 4) * 3;
            this.loginActivity.mDialogLoading.getWindow().setAttributes(params);
        } else {
            // The message text is chosen by CommonUtil from the error number and the server
            // message.
            Toast.makeText(this.loginActivity.getBaseContext(), CommonUtil.getErrorMessage(errorNo, strMsg), Toast.LENGTH_LONG)
                    .show();
            BleLog.debug("ActivityLogin", "***************登陆失败***************" + strMsg + "  errorNo:" + errorNo);
        }
    }
}
