/*
 * Picks the first screen from the locally stored account statuses and starts it, finishing this
 * screen once a target is started. No stored status opens the main screen with the guide. Several
 * accounts open login. A single account is made current and then routed by its status code.
 */
package com.welsavik.health.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welsavik.health.R;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountStatusDao;
import com.welsavik.health.sql.dao.DictionaryDao;
import com.welsavik.health.view.HealthLocusPassWordView;
import cn.common.util.ActivityUtil;

import java.util.List;

public class ActivityBootstrap extends ActivityHealth {
	
	private final static String TAG= "ActivityBootstrap";
	private Intent mIntent = null;
	private HealthLocusPassWordView mLocus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bootstrap);
		INSTANCE.addActivity(this);
		DictionaryDao.hasDictionary(mDB);
		//启动界面的跳转
		List<BeanSQLAccountStatus> statuss = AccountStatusDao.listAllByUpdateTime(mDB);
		// A null list and an empty list both fall through to the guide branch below.
		if (statuss != null && statuss.size() != 0) {
			int size = statuss.size();
			if (size > 1) {//多帐号
				mIntent = new Intent("action.to.activity.login");
				mIntent.putExtra("need_guide", false);
				ActivityUtil.startActivity(ActivityBootstrap.this, mIntent);
				finish();
			} else if (size == 1) {//单帐号
				BeanSQLAccountStatus status = statuss.get(0);
				// The single account is stored on INSTANCE before branching, so it is set
				// whichever screen follows.
				INSTANCE.setAccountStatus(status);
				int statusCode = status.getStatus();
				String mobile = status.getMobile();
				if (statusCode == 200) {//账号已经登录
					mLocus = new HealthLocusPassWordView(this);
					// With no gesture password saved, startWhichActivtiy picks the next screen.
					// Otherwise the lock screen opens and is given the account's mobile.
					if(mLocus.isPasswordEmpty()){
						startWhichActivtiy(ActivityBootstrap.this, false);
					}else{
						//启动手势密码
						mIntent = new Intent("action.to.activity.local.password");
						mIntent.putExtra("CONSTANTS_INTENT_PARAM_USERMOBILE", mobile);
						ActivityUtil.startActivity(ActivityBootstrap.this, mIntent);
					}
					finish();
				} else if (statusCode == 300
						|| statusCode == 100) { //账号已经注销或正在注册
					mIntent = new Intent("action.to.activity.main");
					mIntent.putExtra("need_guide", false);
					mIntent.putExtra("CONSTANTS_INTENT_PARAM_USERMOBILE", mobile);
					ActivityUtil.startActivity(ActivityBootstrap.this, mIntent);
					finish();
				}
			}
		} else {//启动向导
			mIntent = new Intent("action.to.activity.main");
			mIntent.putExtra("need_guide", true);
			ActivityUtil.startActivity(ActivityBootstrap.this, mIntent);
			finish();
		}
	}
	
}
