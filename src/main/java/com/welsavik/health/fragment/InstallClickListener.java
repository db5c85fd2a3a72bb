/*
 * Closes the update prompt, then opens the install address through an ACTION_VIEW intent started
 * by ActivityUtil.
 */
package com.welsavik.health.fragment;

import cn.common.util.ActivityUtil;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class InstallClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    InstallClickListener(BaseFragment fragment) {
        this .fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.basicDialog.dismiss();
        // The install address is fixed in the code; whatever handles ACTION_VIEW for this URI
        // opens it.
        Uri uri = Uri.parse("https://fir.im/api/v2/app/install/YOUR_FIR_APP_ID?token=YOUR_FIR_API_TOKEN");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ActivityUtil.startActivity(fragment.getActivity(), it);
    }
}
