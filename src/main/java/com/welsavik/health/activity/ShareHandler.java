/*
 * Handles the message the health screen receives after a measurement is shared. For what 104 with
 * a platform name in obj, it appends ";" and that name to the current measurement's share detail.
 * It then sets status 2 and the picture id to share, saves the record, shows a toast, and queues
 * upload of the record and its picture.
 */
package com.welsavik.health.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welsavik.health.R;
import com.welsavik.health.sql.dao.MeasureHistoryDao;
import com.welsavik.health.api.MeasureUploader;

class ShareHandler extends Handler {

    final ActivityHealth healthActivity;

    ShareHandler(final ActivityHealth health) {
        super();
        this.healthActivity = health;
    }

    @Override
    public void dispatchMessage(final Message msg) {
        // Any other what value, or a null obj, is ignored.
        if ((msg.what == 104) && (msg.obj != null)) {
            final String platform = (String) msg.obj;
            if (this.healthActivity.mMeasureDataHistory == null) {
                return;
            }
            // For example, a detail of "a" and platform "b" becomes "a;b". A null detail gives
            // "null;b" through string concatenation.
            String shareStr = this.healthActivity.mMeasureDataHistory.getShareDetail() + ";" + platform;
            this.healthActivity.mMeasureDataHistory.setShareDetail(shareStr);
            this.healthActivity.mMeasureDataHistory.setStatus(2);
            this.healthActivity.mMeasureDataHistory.setPictureid(this.healthActivity.mPictureNameToShare);
            MeasureHistoryDao.updateMeasureHistory(this.healthActivity.mDB, this.healthActivity.mMeasureDataHistory);
            Toast.makeText(this.healthActivity.getBaseContext(),
                    this.healthActivity.getResources().getString(R.string.str_share_success_toupload), 1000).show();
            MeasureUploader.getInstance().uploadMeasure(this.healthActivity.mMeasureDataHistory);
            MeasureUploader.getInstance().uploadImage(this.healthActivity.mMeasureDataHistory.getPictureid());
        }
    }
}
