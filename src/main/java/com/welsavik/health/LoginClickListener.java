/*
 * Click handler that takes the first account status listed by update time, makes it the
 * application's current status and opens login pre-filled with its mobile number.
 */
package com.welsavik.health;

import android.content.Intent;
import android.view.View;

import com.welsavik.health.activity.ActivityLogin;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountStatusDao;

import java.util.List;

class LoginClickListener implements View.OnClickListener {
	final MainActivity activity;

	LoginClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		String mobile = "";

		List<BeanSQLAccountStatus> statusList = AccountStatusDao.listAllByUpdateTime(ApplicationHealth
				.getInstance().getDatabase());
		// With no stored accounts, the mobile stays empty and the application's current status is
		// left as it was.
		if (statusList != null && statusList.size() > 0) {
			BeanSQLAccountStatus status = statusList.get(0);
			ApplicationHealth.getInstance().setAccountStatus(status);
			mobile = status.getMobile();
		}
		Intent login = new Intent(activity, ActivityLogin.class);
		login.putExtra("CONSTANTS_INTENT_PARAM_USERMOBILE", mobile);
		activity.startActivity(login);
		activity.finish();
	}
}
