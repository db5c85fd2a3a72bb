/*
 * Background thread that waits two seconds, then sets the current user's first stored account
 * status to 200. It saves that status to the shared app instance and to the database, then calls
 * the activity's goback. Any exception is printed and swallowed, so goback is skipped if an
 * earlier step throws.
 */
package com.welsavik.health.activity;

import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountStatusDao;

import java.util.List;

class AccountStatusSaveThread extends Thread {
    final ActivityEnvB activity;
    AccountStatusSaveThread(ActivityEnvB activity){
        this.activity=activity;
    }

	@Override
    public void run() {
        try {
            Thread.sleep(2000);
            final List<BeanSQLAccountStatus> list = AccountStatusDao.listByUserId(activity.mDB, activity.INSTANCE.getUid());
            // Only the first row is changed. A null or empty list skips the update, but goback
            // still runs.
            if (list != null && list.size() > 0) {
                BeanSQLAccountStatus accountStatus = list.get(0);
                accountStatus.setStatus(200);
                activity.INSTANCE.setAccountStatus(accountStatus);
                AccountStatusDao.updateAccountStatus(activity.mDB, accountStatus);
            }
			activity.goback(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
