/*
 * Settings screen that sends the return, account, logout and version-check rows to one click
 * handler, and keeps a checkbox in step with whether a gesture (locus) password is stored.
 * onCreate must create mLocus before calling initView, because initView reads it to set the
 * checkbox's first state. Logout is confirmed through one Dialog, built once in initView and shown
 * by DialogManager with the mOk and mCancle listeners. The version row sends an HTTP GET whose
 * reply goes to mUpdateCallback. onActivityResult resets the checkbox for request code 100, where
 * result code 100 is what the password-setup screen returns after saving.
 */
package com.welsavik.health.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.view.DialogManager;
import com.welsavik.health.view.HealthLocusPassWordView;

import valbeno.message.Messages;

import net.tsz.afinal.http.AjaxCallBack;

public class ActivitySetting extends ActivityHealth implements
		View.OnClickListener {
	protected static final String TAG = ActivitySetting.class.getSimpleName();

	/**
	 * Built with new in onCreate rather than looked up in the layout; here it is only asked
	 * whether a password is stored.
	 */
	HealthLocusPassWordView mLocus;

	/**
	 * One dialog instance, created in initView and reused by the logout prompt and by showDialog.
	 */
	Dialog mDialog;

	private ImageButton mReturnBtn;
	CheckBox mPassword;

	private static final String VERSION_URL =
			"https://fir.im/api/v2/app/version/YOUR_APP_ID?token=YOUR_API_TOKEN";

	private AjaxCallBack<? extends String> mUpdateCallback =
			new CheckUpdateCallback(this);

	/**
	 * The null and isShowing checks let any listener call this whether or not the dialog is open.
	 */
	final void dismissDialog() {
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
	}

	View.OnClickListener mCancle = new DismissDialogClickListener(this);

	AjaxCallBack<Messages.ResponseMessage> mLogOutCallBack =
			new LogoutCallback(this);

	View.OnClickListener mOk = new SettingLogoutClickListener(this);

	View.OnClickListener mPasswordCancelClickListener =
			new CancelPasswordClickListener(this);

	View.OnClickListener mPasswordOkClickListener =
			new ClearPasswordClickListener(this);

	/**
	 * Must run after mLocus is assigned: an empty stored password leaves the checkbox unchecked,
	 * otherwise it is checked.
	 */
	private void initView() {

		mDialog = new Dialog(ActivitySetting.this, R.style.MyDialog);

		mReturnBtn = (ImageButton) findViewById(R.id.id_ibt_setting_return);
		mReturnBtn.setOnClickListener(this);
		findViewById(R.id.id_rlyt_id_manage).setOnClickListener(this);
		findViewById(R.id.id_btn_exit).setOnClickListener(this);
		findViewById(R.id.id_rlyt_version_update).setOnClickListener(this);
		mPassword = (CheckBox) findViewById(R.id.id_gesture_pwd_next);
		if (mLocus.isPasswordEmpty()) {
			mPassword.setChecked(false);

		} else {
			mPassword.setChecked(true);
		}

		// The listener is attached after setChecked, so setting the first state does not fire it.
		mPassword.setOnCheckedChangeListener(new LocusSwitchListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 is handled, and any result code other than 100 unchecks the box.
		// For example, backing out gives RESULT_CANCELED (0), so the box ends up checked only
		// after a password was saved.
		if ((requestCode == 100)) {
			if (resultCode == 100) {
				mPassword.setChecked(true);
			} else {
				mPassword.setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_ibt_setting_return:
				finish();
				break;

			case R.id.id_rlyt_id_manage:
				Intent intent = new Intent(ActivitySetting.this,
						ActivityAccountSetting.class);
				startActivity(intent);
				break;

			// Logout is not done directly: a confirm dialog offers mOk to go ahead and mCancle to
			// close it.
			case R.id.id_btn_exit:
				DialogManager.getInstance()
							 .showBasicDialog(mDialog, R.string.string_exit_prompt,
									 mOk, mCancle, R.string.string_cancel,
									 R.string.string_determine);
				break;

			case R.id.id_rlyt_version_update:
				// The call returns at once; the reply is handled later by mUpdateCallback.
				ApplicationHealth.getInstance().httpClient.get(VERSION_URL,
						mUpdateCallback, 1);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_activity);

		ApplicationHealth.getInstance().addActivity(this);

		mLocus = new HealthLocusPassWordView(ActivitySetting.this);

		initView();
	}

	/**
	 * Replaces the dialog's content with the basic layout on every call, then sets the prompt text
	 * and both button listeners before showing it.
	 */
	void showDialog(String info, View.OnClickListener determine,
					View.OnClickListener cancel) {
		mDialog.setContentView(R.layout.layout_basic_dialog);

		((TextView) mDialog.findViewById(R.id.id_tv_basic_dialog_prompt))
				.setText(info);

		mDialog.findViewById(R.id.id_btn_basic_dialog_cancel)
			   .setOnClickListener(cancel);
		mDialog.findViewById(R.id.id_btn_basic_dialog_determine)
			   .setOnClickListener(determine);

		mDialog.show();
	}

	/**
	 * Listener pair for an update prompt: one acts on the update link, the other only dismisses
	 * the dialog.
	 */
	protected View.OnClickListener mUpdateOnclick =
			new UpdateLinkClickListener(this);

	protected View.OnClickListener mCancelUpdate = new DismissDialogClickListener(this);

}
