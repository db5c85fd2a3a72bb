/*
 * Result callback for a server ping. Success is only logged, and a failure is logged with its
 * error number and message.
 */
package com.welsavik.health.activity.manualMeasure;

import android.app.Dialog;

import com.welsavik.health.R;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.view.DialogManager;

import valbeno.message.Messages;

import net.tsz.afinal.http.AjaxCallBack;

class PingServerCallback extends AjaxCallBack<Messages.ResponseMessage> {
    final ActivityMeasureSynthetic activity;

    PingServerCallback(ActivityMeasureSynthetic activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Messages.ResponseMessage response) {
        BleLog.debug(activity.TAG, "ping server success **************");
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        BleLog.debug(activity.TAG, "ping server failure **************" + errorNo + "  strmsg:" + strMsg);
        // Only error number 462 has a visible effect: a new loading-style dialog is stored in
        // mDialogLoading and shown as a prompt whose button runs mOKClick. Other failure codes are
        // just logged.
        if (errorNo == 462) {
            activity.mDialogLoading = new Dialog(activity, R.style.loading_dialog_style);
            DialogManager.getInstance().showPromptDialog(activity.mDialogLoading, R.string.str_conversation_lose_efficacy, activity.mOKClick, null);
        }
    }
}
