/*
 * Click listener that dismisses the dialog it was built with. onClick never reads the stored
 * DialogManager.
 */
package com.welsavik.health.view;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogClickListener implements OnClickListener{
    final DialogManager manager;
    private final Dialog dialog;

    DismissDialogClickListener(DialogManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }
    public void onClick(View v) {
        dialog.dismiss();
    }
}
