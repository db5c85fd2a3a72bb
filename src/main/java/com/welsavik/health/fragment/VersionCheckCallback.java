/*
 * Receives the version request sent from BaseFragment.onCreate. It parses the reply with
 * JsonParser, reads the "version" entry as an Integer and compares it with the installed package's
 * versionCode. It shows the update prompt, with the install and dismiss listeners, when the
 * installed code is lower. The failure and start callbacks only call the superclass.
 */
package com.welsavik.health.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.JsonParser;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

class VersionCheckCallback extends AjaxCallBack<String> {
    final BaseFragment fragment;

    VersionCheckCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        BleLog.debug("FragmentHealth",
                response);
        Map<String, Object> map = JsonParser.parseUpdateInfo(response);
        // The "version" entry must be an Integer, or the cast throws ClassCastException.
        int version = (Integer) map.get("version");

        PackageManager packageManager = BaseFragment.app.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(
                    BaseFragment.app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A strictly lower installed code triggers the prompt: installed 5 with server 6 shows it,
        // while 6 against 6 does nothing.
        if (packageInfo.versionCode < version) {
            fragment.showBasicDialog("有新版本 请更新", fragment.installListener, fragment.dismissListener);
        }

    }

    /**
     * A failed check is passed to the superclass only, so no prompt appears and nothing is
     * retried.
     */
    @Override
    public void onFailure(Throwable error, int errorNo, String strMsg) {
        super.onFailure(error, errorNo, strMsg);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
