/*
 * Completes a registration once the server accepts it. The reply's token, uid and version are
 * copied into a new account status record with status 100, and the uid also goes into a new
 * account info record. Both rows are saved and the status becomes the app's current account. The
 * user then moves to ActivityEnvB with mGoMy false, and the registration screen finishes. Failures
 * show the error message for the code, plus an extra toast for 461.
 */
package com.welsavik.health.activity;

import android.content.Intent;
import android.widget.Toast;

import com.welsavik.health.sql.bean.BeanSQLAccountInfo;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountInfoDao;
import com.welsavik.health.sql.dao.AccountStatusDao;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;

import cn.common.util.ActivityUtil;
import cn.common.util.DateUtil;

import valbeno.message.MessageUtil;
import valbeno.message.Messages.ResponseMessage;

import net.tsz.afinal.http.AjaxCallBack;

class RegisterCallback extends AjaxCallBack<ResponseMessage> {

    final ActivityRegistration registrationActivity;

    RegisterCallback(final ActivityRegistration registration) {
        super();
        this.registrationActivity = registration;
    }

    @Override
    public void onSuccess(ResponseMessage t) {
        super.onSuccess(t);
        BleLog.debug(this.registrationActivity.TAG, "注册成功");
        final BeanSQLAccountStatus account = new BeanSQLAccountStatus();
        final BeanSQLAccountInfo accountInfo = new BeanSQLAccountInfo();
        account.setMobile(registrationActivity.mMobile);
        accountInfo.setMobile(registrationActivity.mMobile);
        account.setStatus(100);
        account.setCreated_at(DateUtil.currentTime());
        // Token and uid bytes are stored as hex strings. A field missing from the reply leaves
        // that value unset on both records.
        if (t.hasToken()) {
            account.setAccountToken(MessageUtil.toHex(t.getToken().toByteArray()));
        }
        if (t.hasUid()) {
            String tempUID = MessageUtil.toHex(t.getUid().toByteArray());
            account.setUid(tempUID);
            accountInfo.setUid(tempUID);
        }
        if (t.hasVersion()) {
            account.setVersion(t.getVersion());
        }
        // The current account is set before the database writes and before ActivityEnvB starts.
        registrationActivity.INSTANCE.setAccountStatus(account);
        AccountInfoDao.saveAccountInfo(registrationActivity.mDB, accountInfo);
        AccountStatusDao.saveAccountStatus(registrationActivity.mDB, account);
        registrationActivity.mIntent = new Intent(registrationActivity, ActivityEnvB.class);
        registrationActivity.mIntent.putExtra("mGoMy", false);
        ActivityUtil.startActivity(registrationActivity, registrationActivity.mIntent);
        registrationActivity.finish();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        Toast.makeText(registrationActivity, CommonUtil.getErrorMessage(errorNo, strMsg), Toast.LENGTH_SHORT).show();
        // For 461 two toasts are queued: first the general message, then the already-registered
        // notice.
        if (errorNo == 461) {
            Toast.makeText(registrationActivity, "已经注册过了 你坏", Toast.LENGTH_SHORT).show();
        }
    }

}
