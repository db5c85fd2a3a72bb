/*
 * Click listener that closes MyFragment's loading dialog; it serves as the exit dialog's cancel
 * action.
 */
package com.welsavik.health.fragment;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final MyFragment fragment;

	DialogCancelListener(MyFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissDialog();
	}

}
