/*
 * Share-result item handler: starts ActivityShareResult from the hosting activity, then dismisses
 * the popup that created this listener.
 */
package com.welsavik.health.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.welsavik.health.activity.ActivityShareResult;

class ShareResultClickListener implements OnClickListener{
	private final Activity activity;

	ShareResultClickListener(SharePopupWindow popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }
		public void onClick(View v) {
			Intent intent = new Intent(activity,ActivityShareResult.class);
			activity.startActivity(intent);
			popup.dismiss();
	}

	final SharePopupWindow popup;
}
