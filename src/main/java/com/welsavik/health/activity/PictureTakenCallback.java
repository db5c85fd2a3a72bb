/*
 * Decodes the bytes of a captured photo and rotates them 90 degrees. The result becomes the camera
 * layout's background, and the live preview surface is hidden so the still image shows.
 */
package com.welsavik.health.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;

import com.welsavik.health.util.BleLog;

class PictureTakenCallback implements Camera.PictureCallback {
    final ActivityMyCamera cameraActivity;

    PictureTakenCallback(final ActivityMyCamera camera) {
        super();
        this.cameraActivity = camera;
    }
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap mBitmap = null;
        // With null data the screen is left unchanged and only a log line is written.
        if (data == null) {
            BleLog.info("MyPicture", "picture taken data: null");
        } else {
            mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Matrix matrix = new Matrix();
            // The rotation is about the point (width, height). createBitmap then re-bounds the
            // result, so a 1600x1200 picture comes out 1200x1600.
            matrix.setRotate(90.0F, mBitmap.getWidth(), mBitmap.getHeight());
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix,
                    true);
            final BitmapDrawable drawable = new BitmapDrawable(mBitmap);
            this.cameraActivity.mLayoutCamera.setBackgroundDrawable(drawable);
            // INVISIBLE keeps the preview's layout space, so the photo background shows in the
            // same area.
            this.cameraActivity.mMySurfaceView.setVisibility(View.INVISIBLE);
            BleLog.info("MyPicture",
                    "picture taken data: " + data.length + "  _bimBitmap.getHeight():" + mBitmap.getHeight()
                    + " _bimBitmap.getWidth():" + mBitmap.getWidth());
        }
    }
}
