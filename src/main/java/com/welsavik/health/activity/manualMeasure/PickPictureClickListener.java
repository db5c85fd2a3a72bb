/*
 * Opens the system gallery to pick an image after closing the name popup, starting it for a result
 * with request code 2.
 */
package com.welsavik.health.activity.manualMeasure;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welsavik.health.R;

class PickPictureClickListener implements android.view.View.OnClickListener {
    final ActivityMeasureSynthetic activity;

    PickPictureClickListener(ActivityMeasureSynthetic activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any exception from dismissing or launching, such as no app handling ACTION_PICK, is
        // caught here. It is shown as a long toast with the str_picture_pro text and printed,
        // rather than ending the activity.
        try {
            if (activity.mPopupName != null && activity.mPopupName.isShowing()) {
                activity.mPopupName.dismiss();
            }
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 2);
        } catch (Exception e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.str_picture_pro), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
