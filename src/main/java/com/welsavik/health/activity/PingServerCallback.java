/*
 * Callback for a server ping. Success only logs, and failure logs the error code and message. Only
 * error 462, which the inline note says means the conversation id is no longer valid, creates a
 * new loading-style dialog and shows a prompt whose OK button runs mOKClick.
 */
package com.welsavik.health.activity;

import android.app.Dialog;

import com.welsavik.health.R;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.view.DialogManager;

import valbeno.message.Messages.ResponseMessage;

import net.tsz.afinal.http.AjaxCallBack;

class PingServerCallback extends AjaxCallBack<ResponseMessage> {
	final ActivityHealth activity;
	PingServerCallback(ActivityHealth activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(ResponseMessage t) {
		BleLog.debug(activity.TAG, "ping server success **************");
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		BleLog.debug(activity.TAG, "ping server failure **************"
				+ errorNo + "  strmsg:" + strMsg);
		if (errorNo == 462) {// conversation id lose efficacy
			// Storing the prompt in mDialogLoading lets code that dismisses that field, as
			// GoMainClickListener does, close it too.
			activity.mDialogLoading = new Dialog(activity,
					R.style.loading_dialog_style);
			DialogManager.getInstance().showPromptDialog(activity.mDialogLoading,
					R.string.str_conversation_lose_efficacy, activity.mOKClick,
					null);
		}
	}
}
