/*
 * Handles the action on the prompt shown after a 462 ping failure. It closes that prompt, stops
 * the background sync service and logs the user out. It then starts MainActivity.
 */
package com.welsavik.health.fragment;

import android.content.Intent;
import android.view.View;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.MainActivity;
import com.welsavik.health.service.ServiceBackgroundSyn;
import com.welsavik.health.util.CommonUtil;

class RetryClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    RetryClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // Checks both null and isShowing, so a click with no stored dialog, or one already closed,
        // skips the dismiss.
        if (fragment.versionDialog != null && fragment.versionDialog.isShowing()) {
            fragment.versionDialog.dismiss();
        }
        // The sync service is stopped before logout, then MainActivity is opened.
        CommonUtil.stopServiceOf(fragment.getActivity(), ServiceBackgroundSyn.class);
        ApplicationHealth.getInstance().logout();
        Intent intentToMain = new Intent(fragment.getActivity() , MainActivity.class);
        fragment.startActivity(intentToMain);
    }
}
