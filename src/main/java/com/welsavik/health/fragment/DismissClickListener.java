/*
 * Closes the fragment's basicDialog when clicked; BaseFragment passes it as the cancel action of
 * the update prompt.
 */
package com.welsavik.health.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    DismissClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.basicDialog.dismiss();
    }
}
