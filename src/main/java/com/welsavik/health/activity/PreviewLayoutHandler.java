/*
 * Handler for the camera picture screen. On message code 103 it centres mShareBtnLayout
 * horizontally by giving it equal left and right margins, taken from the screen width and
 * mPreviewLayout's width. All other messages are ignored.
 */
package com.welsavik.health.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.util.BleLog;

class PreviewLayoutHandler extends Handler {
	final ActivityShowCameraPicture picture;

	PreviewLayoutHandler(ActivityShowCameraPicture pictureActivity) {
		picture = pictureActivity;
	}

	@Override
	public void dispatchMessage(Message message) {
		// dispatchMessage is overridden without calling super, so Runnables posted to this handler
		// never run; only the what-code is acted on.
		if (message.what == 103) {
			// Center the share buttons under the preview
			float screenWidth = ApplicationHealth.getInstance().getScreenWidth();
			// For example, a 1080-wide screen and a 720-wide preview give (1080 - 720) / 2 = 180
			// on each side.
			float margin = (screenWidth - picture.mPreviewLayout.mWidth) / 2.0F;
			BleLog.debug("ActivityShowCameraPicture", "left:" + margin + " mPreviewLayout.mWidth: "
							+ picture.mPreviewLayout.mWidth);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The float margin is truncated to an int. A preview wider than the screen would give
			// negative margins.
			layoutParams.leftMargin = ((int) margin);
			layoutParams.rightMargin = ((int) margin);
			picture.mShareBtnLayout.setLayoutParams(layoutParams);
		}
	}
}
