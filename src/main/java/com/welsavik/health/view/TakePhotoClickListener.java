/*
 * Take-photo item handler, used by SharePopupWindow when no listener is supplied. It starts
 * ActivityMyCamera from the given activity, then dismisses the popup.
 */
package com.welsavik.health.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.welsavik.health.activity.ActivityMyCamera;

class TakePhotoClickListener implements OnClickListener{
	private final Activity context;

	TakePhotoClickListener(SharePopupWindow popup, Activity context) {
        this.popup = popup;
        this.context = context;
    }
		public void onClick(View v) {
			Intent intent = new Intent(context,ActivityMyCamera.class);
			context.startActivity(intent);
			popup.dismiss();
	}

	final SharePopupWindow popup;
}
