/*
 * Checks each gesture pattern drawn on the password screen and decides what follows. A match shows
 * a toast, hands off to the activity's startWhichActivtiy routing and closes the screen. A miss
 * increments the activity's mAttemptCount. The fifth miss clears the stored user value, marks the
 * account status 300 in memory and in the database, asks the server to log out, and sends the user
 * to login with the mobile number attached. Earlier misses clear the drawing for another try.
 */
package com.welsavik.health.activity;

import android.content.Intent;
import android.widget.Toast;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.api.ServerApi;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountStatusDao;
import com.welsavik.health.util.AppPrefs;
import com.welsavik.health.view.StringCallback;

import cn.common.util.ActivityUtil;
import cn.common.util.DateUtil;

import valbeno.message.MessageUtil;

class LocusPasswordListener implements StringCallback {
    final ActivityLocusPassword passwordActivity;

    LocusPasswordListener(final ActivityLocusPassword password) {
        super();
        this.passwordActivity = password;
    }

    @Override
    public void onResult(String result) {
        // The result is the pattern string reported by the drawing view, and the check against the
        // saved pattern is done by that same view.
        if (this.passwordActivity.mLocus.verifyPassword(result)) {
            Toast.makeText(this.passwordActivity, "手势密码输入正确", Toast.LENGTH_SHORT).show();
            this.passwordActivity.startWhichActivtiy(this.passwordActivity, false);
            this.passwordActivity.finish();
        } else {
            // Wrong attempts are counted in the activity's mAttemptCount. The fifth one triggers the
            // lockout below.
            this.passwordActivity.mAttemptCount++;
            if (passwordActivity.mAttemptCount == 5) {
                Toast.makeText(passwordActivity, "您已连续输错5 次，请通过账号登录！", Toast.LENGTH_SHORT).show();
                AppPrefs.getInstance(passwordActivity).setUserValue("");
                BeanSQLAccountStatus accountStatus = ApplicationHealth.getInstance().getAccountStatus();
                // With no account loaded, the status update and server logout are skipped, but the
                // redirect to login below still happens.
                if (accountStatus != null) {
                    accountStatus.setStatus(300);
                    accountStatus.setUpdated_at(DateUtil.currentTime());
                    AccountStatusDao.updateAccountStatus(ApplicationHealth.getInstance().getDatabase(),
                            accountStatus);
                    // Any exception from decoding the hex token or from the logout call is printed
                    // and swallowed, so the redirect still runs.
                    try {
                        ServerApi.logout(passwordActivity.mFinalHttp,
                                MessageUtil.fromHex(passwordActivity.INSTANCE.getAccountToken()),
                                passwordActivity.mMobile, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent("action.to.activity.login");
                intent.putExtra("CONSTANTS_INTENT_PARAM_USERMOBILE", passwordActivity.mMobile);
                ActivityUtil.startActivity(passwordActivity, intent);
                passwordActivity.finish();
            } else {
                // Remaining tries are shown as 5 - mAttemptCount. For example, after 2 wrong patterns it
                // reports 3.
                Toast.makeText(passwordActivity, "绘制的手势设定的不一致,你还可以尝试" + (5 - passwordActivity.mAttemptCount) + "次！", Toast.LENGTH_SHORT).show();
                // Clearing and resetting the view lets the next pattern start fresh, while
                // mAttemptCount keeps counting toward the lockout.
                passwordActivity.mLocus.clearPassword();
                passwordActivity.mLocus.resetDrawing();
            }
        }

    }
}
