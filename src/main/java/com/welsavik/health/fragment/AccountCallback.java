/*
 * Receives the reply to the account read that HomeFragment sends from onCreateView. It stores any
 * returned account through the fragment's saveAccount, then calls MeasureUploader's startSync with
 * the fragment's handler, whether the request succeeded or failed.
 */
package com.welsavik.health.fragment;

import valbeno.message.Messages;

import net.tsz.afinal.http.AjaxCallBack;

import com.welsavik.health.util.BleLog;
import com.welsavik.health.api.MeasureUploader;

class AccountCallback extends AjaxCallBack<Messages.ResponseMessage> {

    final HomeFragment homeFragment;

    AccountCallback(HomeFragment h) {
        super();
        this.homeFragment =h;
    }

    @Override
    public void onSuccess(Messages.ResponseMessage t) {
        super.onSuccess(t);

        BleLog.debug("FragmentHome", "t:" + t);

        if (t != null && t.getAccount() != null) {
            homeFragment.saveAccount(t.getAccount());
        }
        // Reached even when the reply or its account is null, so startSync runs without any local
        // account update.
        MeasureUploader.getInstance().startSync(homeFragment.handler);
    }

    @Override
    public void onFailure(Throwable t, int errorCode, String strMsg) {
        super.onFailure(t, errorCode, strMsg);
        MeasureUploader.getInstance().startSync(homeFragment.handler);
    }

}
