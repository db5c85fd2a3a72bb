/*
 * Handles the reply to a request made from ActivityHealth. A non-null response goes to
 * setDataInfo. A null body or a failed request shows a toast, starts the login screen through the
 * action.to.activity.login intent and closes the current screen.
 */
package com.welsavik.health.activity;

import android.content.Intent;
import android.widget.Toast;

import valbeno.message.Messages.ResponseMessage;

import net.tsz.afinal.http.AjaxCallBack;

import cn.common.util.ActivityUtil;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;

class LoginFallbackCallback extends AjaxCallBack<ResponseMessage> {
	final ActivityHealth activity;
	LoginFallbackCallback(ActivityHealth activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(ResponseMessage t) {
		super.onSuccess(t);
		//数据有问题, 那么就给一个Toast ,跳转到登陆界面
		if (t == null) {
			Toast.makeText(activity, "服务器在偷懒 重试一下吧》》》", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent("action.to.activity.login");
			ActivityUtil.startActivity(activity, intent);
			BleLog.info(activity.TAG, "启动登陆界面：onFailure");
			// The dismiss and finish both depend on mContext. When it is null, the login screen
			// still starts but this screen stays open.
			if(activity.mContext != null){
				activity.dismissLoadingDialog();
				activity.mContext.finish();
			}
		} else {
			activity.setDataInfo(t);
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// CommonUtil builds the toast text from errorNo and strMsg. The duration argument is the
		// raw value 1000.
		Toast.makeText(activity.getBaseContext(), CommonUtil.getErrorMessage(errorNo, strMsg), 1000).show();
		Intent intent = new Intent("action.to.activity.login");
		ActivityUtil.startActivity(activity, intent);
		BleLog.info(activity.TAG, "启动登陆界面：onFailure  strMsg:" + strMsg + " errorNo:" + errorNo);
		if(activity.mContext != null){
			activity.dismissLoadingDialog();
			activity.mContext.finish();
		}
	}
}
