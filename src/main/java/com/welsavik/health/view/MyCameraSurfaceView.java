/*
 * SurfaceView that shows a camera preview once both a camera and a valid surface exist. setCamera
 * starts the preview if the surface is already valid; otherwise surfaceCreated starts it when the
 * surface arrives. Lifting a finger asks the camera to autofocus with an AutoFocusCallbackImpl
 * bound to this view. The view never opens or releases the camera itself.
 */
package com.welsavik.health.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 相机预览：setCamera 之后在 surface 上预览，点击时自动对焦。
 */
public class MyCameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	String tag = "MyCameraSurfaceView";
	private Camera mCamera;

	public MyCameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers this view for surface callbacks so surfaceCreated can start the preview.
		getHolder().addCallback(this);
	}

	public void setCamera(Camera camera) {
		mCamera = camera;
		if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
			startPreview(getHolder());
		}
	}

	private void startPreview(SurfaceHolder holder) {
		// If the surface arrives before a camera, nothing happens until setCamera is called.
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			// When setPreviewDisplay fails, the error is logged and startPreview is not reached.
			Log.e(tag, "preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP triggers focusing, so one tap gives one autoFocus call.
		if (event.getAction() == MotionEvent.ACTION_UP && mCamera != null) {
			mCamera.autoFocus(new AutoFocusCallbackImpl(this));
		}
		// Consuming the whole gesture ensures the UP event is delivered here.
		return true;
	}
}
