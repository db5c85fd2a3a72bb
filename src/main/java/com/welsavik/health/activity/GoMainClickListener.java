/*
 * Click handler that ends the session: it closes any visible loading dialog, stops the background
 * sync service, logs out through the application singleton and opens MainActivity.
 */
package com.welsavik.health.activity;

import android.content.Intent;
import android.view.View;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.MainActivity;
import com.welsavik.health.service.ServiceBackgroundSyn;
import com.welsavik.health.util.CommonUtil;

class GoMainClickListener implements View.OnClickListener {

	final ActivityHealth activity;
	GoMainClickListener(ActivityHealth activity){
		this.activity=activity;
	}


	@Override
	public void onClick(View v) {
		// Both checks are needed, because the dialog may never have been created or may already be
		// hidden.
		if (activity.mDialogLoading != null && activity.mDialogLoading.isShowing()){
			activity.mDialogLoading.dismiss();
		}
		CommonUtil.stopServiceOf(activity, ServiceBackgroundSyn.class);
		ApplicationHealth.getInstance().logout();// logout
		activity.startActivity(new Intent(activity, MainActivity.class));
	}
}
