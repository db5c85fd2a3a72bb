/*
 * Handles the server ping reply sent on each resume. Success is only logged. A failure with code
 * 462 opens a prompt dialog, stored as versionDialog on the fragment, whose action is the
 * fragment's retryListener. Other failure codes are only logged.
 */
package com.welsavik.health.fragment;

import android.app.Dialog;

import com.welsavik.health.R;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.view.DialogManager;

import valbeno.message.Messages;

import net.tsz.afinal.http.AjaxCallBack;

class PingCallback extends AjaxCallBack<Messages.ResponseMessage> {
    final BaseFragment fragment;

    PingCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Messages.ResponseMessage t) {
        BleLog.debug("FragmentHealth", "ping server success **************");
    }

    @Override
    public void onFailure(Throwable error, int errorNo, String strMsg) {
        BleLog.debug("FragmentHealth", "ping server failure **************" + errorNo + "  strmsg:" + strMsg);
        // Only code 462 gets a response; every other failure ends after the log line.
        if (errorNo == 462) {
            // Skipped when the fragment has no activity, since the dialog needs one as its
            // context.
            if (fragment.getActivity() != null) {
                // Stored on the fragment so RetryClickListener can dismiss this exact dialog.
                fragment.versionDialog = new Dialog(fragment.getActivity(), R.style.loading_dialog_style);
                DialogManager.getInstance().showPromptDialog(
                        fragment.versionDialog, R.string.str_conversation_lose_efficacy,
                        fragment.retryListener, null);
            }
        }
    }
}
