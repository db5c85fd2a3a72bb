/*
 * Callback for the server user-info update. It logs success or failure through BleLog.error under
 * the ActivityEnvB tag and changes no state.
 */
package com.welsavik.health.activity;

import valbeno.message.Messages.ResponseMessage;

import com.welsavik.health.util.BleLog;

import net.tsz.afinal.http.AjaxCallBack;

class UpdateUserInfoCallback extends
		AjaxCallBack<ResponseMessage> {
	final ActivityEnvB activity;
	UpdateUserInfoCallback(ActivityEnvB activity){
		this.activity=activity;
	}
	
	@Override
	public void onSuccess(ResponseMessage t) {
		super.onSuccess(t);
		BleLog.error("ActivityEnvB", "更新服务器用户信息成功");
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		BleLog.error("ActivityEnvB", "更新服务器用户信息失败");
	}
}
