/*
 * Launches the camera to save a photo into a fixed file under CommonUtil.envDirectory and returns
 * with request code 3. It first refuses when getAvailableStorageSize reports less than 2048,
 * showing an error toast. It then closes the name popup, creates the directory if needed, records
 * the file name in AppPrefs under key_picture_file_name, creates an empty file and passes its Uri
 * as EXTRA_OUTPUT.
 */
package com.welsavik.health.activity.manualMeasure;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.util.AppPrefs;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;

import java.io.File;

class TakePhotoClickListener implements android.view.View.OnClickListener {
    final ActivityMeasureSynthetic activity;

    TakePhotoClickListener(ActivityMeasureSynthetic activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // The check comes before any popup dismissal or file creation, so a refusal leaves the
            // popup open and touches no files.
            if (CommonUtil.getAvailableStorageSize() < 2048L) {
                CommonUtil.showErrorCodeToast(activity, R.string.str_sdcard_no_free_space);
                return;
            } else {
                if (activity.mPopupName != null && activity.mPopupName.isShowing()) {
                    activity.mPopupName.dismiss();
                }
                File file = new File(CommonUtil.envDirectory);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The name is always CommonUtil.envDataFileName, so every click targets the same
                // file in the same directory.
                String fileName = CommonUtil.envDataFileName;
                AppPrefs.getInstance(activity).putValue("key_picture_file_name", fileName);
                File pictureFile = new File(file, fileName);
                BleLog.debug(activity.TAG, "picture Name:" + fileName);
                // A failure to pre-create the file is only printed, and the camera is still
                // launched with its Uri.
                try {
                    pictureFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Uri uri = Uri.fromFile(pictureFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("orientation", 90);
                intent.putExtra("height", ApplicationHealth.getInstance().getScreenHeight());
                intent.putExtra("width", ApplicationHealth.getInstance().getScreenWidth());
                intent.putExtra("mime_type", "image/jpeg");
                // The _data extra joins envDirectory and envDataFileName as plain strings, unlike
                // the File above, which adds a separator itself.
                intent.putExtra("_data", CommonUtil.envDirectory + CommonUtil.envDataFileName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request code 3 distinguishes this result from the gallery pick, which uses
                // request code 2.
                activity.startActivityForResult(intent, 3);
                return;
            }
        } catch (ActivityNotFoundException e) {
            // The toast text is a literal string rather than a string resource, shown for a long
            // duration.
            Toast.makeText(activity, "\u6CA1\u6709\u627E\u5230\u50A8\u5B58\u76EE\u5F55", Toast.LENGTH_LONG).show();
        }
    }
}
