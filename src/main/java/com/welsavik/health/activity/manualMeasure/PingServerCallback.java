package com.welsavik.health.activity.manualMeasure;

import android.app.Dialog;

import com.welsavik.health.R;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.view.DialogManager;

import valbeno.message.Messages;

import net.tsz.afinal.http.AjaxCallBack;

class PingServerCallback extends AjaxCallBack<Messages.ResponseMessage> {
    final ActivityMeasureSynthetic activity;

    PingServerCallback(ActivityMeasureSynthetic activitymeasuresynthetic) {
        super();
        activity = activitymeasuresynthetic;
    }

    @Override
    public void onSuccess(Messages.ResponseMessage responsemessage) {
        // Success is only logged; nothing else changes.
        BleLog.debug(activity.TAG, "ping server success **************");
    }

    @Override
    public void onFailure(Throwable throwable, int i, String s) {
        BleLog.debug(activity.TAG, (new StringBuilder()).append("ping server failure **************").append(i).append("  strmsg:").append(s).toString());
        // Only status 462 is acted on, by showing str_conversation_lose_efficacy with mOKClick.
        // Every other failure is only logged.
        if (i == 462) {
            activity.mDialogLoading = new Dialog(activity, R.style.loading_dialog_style);
            DialogManager.getInstance().showPromptDialog(activity.mDialogLoading, R.string.str_conversation_lose_efficacy, activity.mOKClick, null);
        }
    }
}
