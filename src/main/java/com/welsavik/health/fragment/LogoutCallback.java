/*
 * Completes logout for MyFragment. On success it stops ServiceBackgroundSyn, finishes the host
 * activity and exits the app. On failure it does the same for error code 462, and for any other
 * code shows a toast with CommonUtil's error text.
 */
package com.welsavik.health.fragment;

import android.widget.Toast;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.service.ServiceBackgroundSyn;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;

import valbeno.message.Messages;

import net.tsz.afinal.http.AjaxCallBack;

class LogoutCallback extends AjaxCallBack<Messages.ResponseMessage> {
	final MyFragment fragment;

	LogoutCallback(MyFragment f) {
		super();
		this.fragment = f;
	}

	@Override
	public void onSuccess(Messages.ResponseMessage t) {
		super.onSuccess(t);
		CommonUtil.stopServiceOf(fragment.getActivity(), ServiceBackgroundSyn.class);
		BleLog.debug("FragmentSet", "成功登出" + t);
		fragment.getActivity().finish();
		ApplicationHealth.getInstance().exitApp();

	}

	@Override
	public void onFailure(Throwable t, final int errorNo, final String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		BleLog.debug("FragmentSet", "失败" + strMsg + "  " + errorNo);

		// Code 462 takes the same exit path as a success; every other code leaves the user on the
		// screen with only a toast.
		if (errorNo == 462) {
			CommonUtil.stopServiceOf(fragment.getActivity(),
					ServiceBackgroundSyn.class);
			fragment.getActivity().finish();
			ApplicationHealth.getInstance().exitApp();
		} else {
			Toast.makeText(ApplicationHealth.getInstance()
							.getBaseContext(), CommonUtil.getErrorMessage(errorNo, strMsg),
					1000).show();
		}

	}

}
