/*
 * Screen for drawing a new gesture password. When no password is stored, onCreate sets a title
 * prompt and attaches a LocusSetupListener to the drawing view. Save writes mPasswords to AppPrefs
 * and returns result code 100 to the caller. Return and cancel clear the drawn pattern and finish
 * without setting a result.
 */
package com.welsavik.health.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.util.AppPrefs;
import com.welsavik.health.util.StringUtils;
import com.welsavik.health.view.HealthLocusPassWordView;

public class ActivitySettingLocusPassword extends ActivityHealth implements
		View.OnClickListener {

	HealthLocusPassWordView mLocus;

	String password = "";

	TextView mTitle;

	/**
	 * The pattern to be saved; it starts empty, and save refuses to store it while it is still
	 * empty.
	 */
	String mPasswords = "";

	Button mCancel;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_ibt_setting_locus_return:
				mLocus.clearPassword();
				finish();
				break;

			case R.id.id_tv_setting_locus_save:
				// An empty pattern is not saved: the state is reset and the user is asked to draw
				// again.
				if (StringUtils.isNotEmpty(mPasswords)) {
					AppPrefs.getInstance(ActivitySettingLocusPassword.this)
							.setUserValue(mPasswords);
					// 100 is the result code the settings screen reads as "password saved" and
					// uses to check its box.
					setResult(100);
					finish();
				} else {
					password = "";
					mLocus.clearPassword();
					mTitle.setText("密码不能为空，请绘制密码。");
				}
				break;

			case R.id.id_setting_locuspassword_cancel:
				mLocus.clearPassword();
				finish();
				break;

			default:
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_locuspassword_activity);
		ApplicationHealth.getInstance().addActivity(this);
		mTitle = (TextView) findViewById(R.id.id_setting_locuspassword_title);
		findViewById(R.id.id_tv_setting_locus_save).setOnClickListener(this);
		findViewById(R.id.id_ibt_setting_locus_return).setOnClickListener(this);

		mCancel = (Button) findViewById(R.id.id_setting_locuspassword_cancel);
		mCancel.setOnClickListener(this);
		// The cancel button starts hidden.
		mCancel.setVisibility(View.GONE);

		mLocus = (HealthLocusPassWordView) findViewById(R.id.id_setting_locuspassword);

		// The setup listener and prompt are set only when no password exists yet; otherwise both
		// stay at their layout defaults.
		if (mLocus.isPasswordEmpty()) {
			mTitle.setText("请绘制手势密码。");
			mLocus.setOnCompleteListener(new LocusSetupListener(this));
		}
	}
}
