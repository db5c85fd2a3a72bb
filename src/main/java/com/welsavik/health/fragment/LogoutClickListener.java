/*
 * Confirm action of the exit dialog: sends a logout request with the hex-decoded account token and
 * the mobile number, and hands the reply to the fragment's logoutCallback.
 */
package com.welsavik.health.fragment;

import android.view.View;

import com.welsavik.health.ApplicationHealth;

import valbeno.message.MessageUtil;

import com.welsavik.health.api.ServerApi;

class LogoutClickListener implements View.OnClickListener {

	final MyFragment fragment;

	LogoutClickListener(MyFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {

		// Exceptions, for example from decoding the token, are printed and swallowed, and the
		// click does nothing more.
		try {
			ServerApi.logout(
					ApplicationHealth.getInstance().httpClient,
					MessageUtil.fromHex(MyFragment.app
							.getAccountToken()),
					MyFragment.app.getMobile(),
					fragment.logoutCallback);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
