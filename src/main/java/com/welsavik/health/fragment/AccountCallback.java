package com.welsavik.health.fragment;

import valbeno.message.Messages$ResponseMessage;

import net.tsz.afinal.e.a_2;

import com.welsavik.health.util.BleLog;
import com.welsavik.health.f.MeasureUploader;

/**
 * Saves the fetched account, then starts measurement sync with the fragment's handler.
 */
class AccountCallback extends a_2<Messages$ResponseMessage> {

    final HomeFragment homeFragment;

    AccountCallback(HomeFragment h) {
        super();
        this.homeFragment =h;
    }

    @Override
    public void a(Messages$ResponseMessage t) {
        super.a(t);

        BleLog.debug("FragmentHome", "t:" + t);

        if (t != null && t.getAccount() != null) {
            homeFragment.saveAccount(t.getAccount());
        }
        // Sync starts whether or not the response carried an account.
        MeasureUploader.getInstance().startSync(homeFragment.handler);
    }

    @Override
    public void a(Throwable t, int errorCode, String strMsg) {
        super.a(t, errorCode, strMsg);
        // Sync also starts on failure, so uploads do not depend on the account fetch.
        MeasureUploader.getInstance().startSync(homeFragment.handler);
    }

}
