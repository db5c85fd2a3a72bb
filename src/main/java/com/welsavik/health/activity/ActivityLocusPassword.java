/*
 * Gesture-password login screen: it shows the mobile number passed in the intent and hands
 * completed patterns to a LocusPasswordListener. The forgot link asks for confirmation in a dialog
 * whose buttons use LocusDialogDismissListener and LocusLoginRedirectListener. The number-login
 * link opens ActivityLogin and finishes this screen.
 */
package com.welsavik.health.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.view.HealthLocusPassWordView;

public class ActivityLocusPassword extends ActivityHealth implements View.OnClickListener {

	HealthLocusPassWordView mLocus;
	private TextView mPhone;
	String mMobile;
	int mAttemptCount = 0;
	private String TAG = "ActivityLocusPassword";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置为登陆的布局
		setContentView(R.layout.layout_login_locuspassword_activity);
		ApplicationHealth.getInstance().addActivity(this);
		findViewById(R.id.id_tv_forget_locuspassword).setOnClickListener(this);
		findViewById(R.id.id_tv_number_login).setOnClickListener(this);
		
		mPhone = (TextView) findViewById(R.id.id_tv_login_head_name);
		mLocus = (HealthLocusPassWordView) findViewById(R.id.id_locuspassword);
		
		Intent intent =  getIntent();
		if (intent != null) {
			// The extra is optional; without it, the header keeps the text from its layout.
			mMobile = intent.getStringExtra("CONSTANTS_INTENT_PARAM_USERMOBILE");
			if (mMobile != null) {
				mPhone.setText(mMobile);
			}
		}
		mLocus.setOnCompleteListener(new LocusPasswordListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_tv_forget_locuspassword:
			final Dialog dlg = new Dialog(ActivityLocusPassword.this, R.style.MyDialog);
			dlg.setContentView(R.layout.layout_basic_dialog);
			TextView mess = (TextView)dlg.findViewById(R.id.id_tv_basic_dialog_prompt);
			mess.setText("忘记手势密码，需要重新登录！");
			mess.setTextSize(16);
			View btn_cancel = dlg.findViewById(R.id.id_btn_basic_dialog_cancel);
			btn_cancel.setOnClickListener(new LocusDialogDismissListener(this,dlg));
			View btn_ok = dlg.findViewById(R.id.id_btn_basic_dialog_determine);
			btn_ok.setOnClickListener(new LocusLoginRedirectListener(this, dlg));
			dlg.show();
			break;
		case R.id.id_tv_number_login:
			// Finishing here means pressing back on the password login does not return to the
			// gesture screen.
			startActivity(new Intent(this,ActivityLogin.class));
			finish();
			break;
		}
	}

}
