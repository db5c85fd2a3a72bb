/*
 * Handles the result of an autofocus request made for MyCameraSurfaceView and logs the outcome
 * under that view's tag.
 */
package com.welsavik.health.view;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.util.Log;

class AutoFocusCallbackImpl implements AutoFocusCallback {
    final MyCameraSurfaceView surfaceView;
    AutoFocusCallbackImpl(MyCameraSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void onAutoFocus(boolean success,

    Camera camera) {

        Log.e(surfaceView.tag, "AutoFocusCallback  :" + success);

        if (success) {

            // Passing null removes any pending one-shot preview callback. When focus fails, the
            // callback is left in place.
            camera.setOneShotPreviewCallback(null);

        }

    }
}
