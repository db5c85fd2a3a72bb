/*
 * Handles the reply to a manual update check. The start shows a toast, and a successful reply is
 * parsed for the server's version code and compared with the installed versionCode. A failure
 * shows its own toast. When the server is newer, the fragment's dialog opens with the fragment's
 * installListener and dismissListener, so those listeners must be ready before the request is
 * sent.
 */
package com.welsavik.health.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Compares the server's version code with the installed one and offers an update.
 */
class ManualVersionCheckCallback extends AjaxCallBack<String> {

    /**
     * The fragment whose dialog and listeners are used; it is touched only when a newer version is
     * found.
     */
    final MyFragment fragment;

    ManualVersionCheckCallback(MyFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        BleLog.debug("FragmentSet", t);
        // The parsed map must hold an Integer under "version". A missing entry or another type
        // throws.
        int vercode = (Integer) JsonParser.parseUpdateInfo(t).get("version");
        // An update is offered only when the server code is strictly greater. An equal code shows
        // the "already latest" toast. The app's own context is read, as the fragment may have been
        // left before the reply came.
        PackageManager pm = ApplicationHealth.getInstance().getPackageManager();
        // For example, a server code of 12 against an installed 11 opens the dialog, while an
        // installed 12 or 13 leads to the toast.
        PackageInfo pinfo = null;
        // Flags 0 asks for no extra package data, since only versionCode is read.
        try {
            pinfo = pm.getPackageInfo(ApplicationHealth.getInstance()
                    .getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 有新版本时提示更新
        if (pinfo.versionCode < vercode)
            fragment.showBasicDialog(
                    ApplicationHealth.getInstance().getString(
                            R.string.str_have_new_version_to_update),
                    fragment.installListener, fragment.dismissListener);
        else
            Toast.makeText(
                    ApplicationHealth.getInstance()
                            .getBaseContext(),
                    R.string.str_already_last_version, 1000).show();

    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // Any request failure only shows a toast; no retry is made.
        super.onFailure(t, errorNo, strMsg);
        Toast.makeText(
                ApplicationHealth.getInstance().getBaseContext(),
                R.string.str_check_new_version_fail, 1000).show();
    }

    /**
     * Only calls through, so progress reporting stays as AjaxCallBack defines it.
     */
    @Override
    public boolean isProgress() {
        return super.isProgress();
    }

    @Override
    public void onStart() {
        // The toast shows as soon as the request starts, so the user sees it before the dialog or
        // the result toast.
        super.onStart();
        Toast.makeText(
                ApplicationHealth.getInstance().getBaseContext(),
                R.string.str_start_check_update, 1000).show();
    }

}
