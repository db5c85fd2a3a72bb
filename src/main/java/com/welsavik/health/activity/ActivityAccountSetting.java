/*
 * Shows the mobile number held by INSTANCE and routes taps on the account screen: the phone row
 * opens the phone-change screen, the reset row opens the password reset screen, and the return
 * button closes this screen.
 */
package com.welsavik.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsavik.health.R;

public class ActivityAccountSetting extends ActivityHealth implements View.OnClickListener {
	private TextView mPhone;
	@Override
	public void onClick(View sview) {
		switch (sview.getId()) {
		case R.id.id_rlyt_account_phone:
			Intent intent = new Intent(this, ActivityAccountSettingPhone.class);
			startActivity(intent);
			break;
		case R.id.id_rlyt_account_reset:
			Intent reset = new Intent(this, ActivityAccountSettingResetPassword.class);
			reset.putExtra("phone", INSTANCE.getMobile());
			// Mode 1 makes the reset screen show this number as fixed text rather than in its
			// editable phone field.
			reset.putExtra("stype", 1);
			startActivity(reset);
			break;
		case R.id.id_ibt_setting_account_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_accountsetting_activity);
		INSTANCE.addActivity(ActivityAccountSetting.this);
		findViewById(R.id.id_ibt_setting_account_return).setOnClickListener(this);
		findViewById(R.id.id_rlyt_account_phone).setOnClickListener(this);
		findViewById(R.id.id_rlyt_account_reset).setOnClickListener(this);
		findViewById(R.id.id_rlyt_safety_setting).setOnClickListener(this);
		mPhone = (TextView) findViewById(R.id.id_account_phone);
	}
	/**
	 * The label is re-read from INSTANCE on every resume rather than once in onCreate, so it picks
	 * up a number changed while another screen was on top.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mPhone.setText(INSTANCE.getMobile());
	}
}
