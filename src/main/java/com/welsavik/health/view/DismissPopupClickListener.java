/*
 * Click listener for the popup's cancel item. It dismisses the given SharePopupWindow.
 */
package com.welsavik.health.view;

import android.view.View;
import android.view.View.OnClickListener;

class DismissPopupClickListener implements OnClickListener{

	DismissPopupClickListener(SharePopupWindow popup) {
		this.popup = popup;
	}
	
	public void onClick(View v) {
		popup.dismiss();
	}
	
	final SharePopupWindow popup;
}
