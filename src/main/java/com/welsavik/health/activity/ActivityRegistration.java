/*
 * Registration screen that watches the phone and password fields as they are typed, requests an
 * SMS verification code, and submits the account. onCreate binds the views and attaches listener
 * objects that each receive this activity, and EditTextshow wires the watchers on the phone and
 * password fields. onClick handles navigation, the code request with its 60-second countdown,
 * password visibility, and the final submit. The submit sends a key derived from the password
 * rather than the password text, and server replies go to the registration and verification-code
 * callbacks.
 */
package com.welsavik.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsavik.health.MainActivity;
import com.welsavik.health.R;
import com.welsavik.health.api.ServerApi;
import com.welsavik.health.util.InputValidator;
import com.welsavik.health.view.VibrateHelper;

import valbeno.message.Messages.ResponseMessage;
import valbeno.message.SecurityUtil;

import net.tsz.afinal.http.AjaxCallBack;

/** 注册 */
public class ActivityRegistration extends ActivityHealth implements View.OnClickListener {
	Button mDetermine, mObtain;
	EditText mPhone;
	EditText mPassword;
	RelativeLayout mRlytPassword, mRlutPhone; // 密码 手机号
	EditText mVerification;
	CheckBox mHook;
	TextView mCheckRed;
	private String mpassword;
	VibrateHelper mVibrator = new VibrateHelper();
	/**
	 * True while the password is hidden; each tap on the eye button flips it.
	 */
	boolean mPasswords = true;
	// 全局变量，倒计时
	int time = -1;
	Animation mShake = null;

	public Intent mIntent;
	// 存储手机号
	String mMobile, mNOone;

	/** 显示 密码 与 手机号 */
	private void EditTextshow() {
		// 密码
		mPassword = (EditText) findViewById(R.id.id_edt_registration_initialpassword);
		mPassword.addTextChangedListener(new PasswordTextWatcher(this));
		mPassword.setOnFocusChangeListener(new PasswordFocusListener(this));
		// 验证码
		mVerification = (EditText) findViewById(R.id.id_edt_registration_verification);
		// 手机号
		mPhone = (EditText) findViewById(R.id.id_edt_registration_phone);
		mPhone.setEnabled(true);
		mPhone.addTextChangedListener(new MobileTextWatcher(this));
		mPhone.setOnFocusChangeListener(new PhoneFocusListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_ibt_registration_return:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		case R.id.id_tv_land:// 已有帐号，直接登录
			Intent mIntent = new Intent(this, ActivityLogin.class);
			startActivity(mIntent);
			finish();
			break;
		case R.id.id_btn_obtain:// 获取验证码
			try {
				String phone = mPhone.getText().toString();
				if (InputValidator.isPhoneNumber(phone)) {
					mObtain.setClickable(false);
					mObtain.setTextColor(getResources().getColor(R.color.set_gray_color));
					// Sets 60 seconds and schedules the countdown runnable one second later. The
					// get-code button is disabled before the code request goes out.
					time = 60;
					mhandler.postDelayed(runnable, 1000);
					ServerApi.askRegVerificationCode(mFinalHttp, phone, mRequestVerificationCodeCallBack);
				} else {
					Toast.makeText(ActivityRegistration.this,
							getResources().getString(R.string.string_user_phone_number_error), Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.id_btn_registration_initialpassword:// 密码可见
			if (null != mPassword) {
				if (mPasswords) {
					findViewById(R.id.id_btn_registration_initialpassword).setBackgroundResource(
							R.drawable.img_activity_basic_eye_select);
					mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					// Changing the input type resets the cursor, so it is moved back to the end of
					// the text.
					mPassword.setSelection(mPassword.length());
					mPasswords = false;
				} else {
					findViewById(R.id.id_btn_registration_initialpassword).setBackgroundResource(
							R.drawable.img_activity_basic_eye);
					mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mPassword.setSelection(mPassword.length());
					mPasswords = true;
				}
			}
			break;
		case R.id.id_btn_registration:// 注册
			// Without the terms box checked, only the red hint appears and nothing is sent.
			if (mHook.isChecked()) {
				// Both flags must be true to submit; mMobileOk starts true and mPasswordOk starts
				// false.
				if (mMobileOk && mPasswordOk) {
					String code = mVerification.getText().toString();
					if (InputValidator.isValidCode(code)) {
						mMobile = mPhone.getText().toString().trim();
						mpassword = mPassword.getText().toString().trim();

						try {
							// parseInt throws on a code that is not a number, and the catch below
							// ends the attempt without sending anything.
							mVcode = Integer.parseInt(mVerification.getText().toString());
							// The salt comes from the phone number, and the PBKDF2 key from the
							// password and that salt. Only the key, not the password, is passed to
							// the register request.
							byte[] ss = SecurityUtil.normalizeSalt(mMobile);
							byte[] key = SecurityUtil.pbkdf2(mpassword, ss);
							ServerApi.register(mFinalHttp, mMobile, key, mVcode, mRegisterCallBack);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				mCheckRed.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	/** 返回退出 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Going back from registration always reopens MainActivity rather than the previous
		// screen.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	private int mVcode;
	private AjaxCallBack<ResponseMessage> mRegisterCallBack = new RegisterCallback(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_registration_activity);
		INSTANCE.addActivity(this);
		mShake = AnimationUtils.loadAnimation(this, R.anim.anim_view_shake);
		mVibrator.vibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
		// 未勾选服务条款时显示的红色提示
		mCheckRed = (TextView) findViewById(R.id.id_tv_registration_initialpassword_checkbook);

		// 注册返回按钮
		findViewById(R.id.id_ibt_registration_return).setOnClickListener(this);
		// 登录
		findViewById(R.id.id_tv_land).setOnClickListener(this);
		// 注册使用Rlyt 是为了 输入框出现错误时 会有红色提示
		mRlytPassword = (RelativeLayout) findViewById(R.id.id_rlyt_registration_initialpassword);
		mRlutPhone = (RelativeLayout) findViewById(R.id.id_rlyt_registration_phone);// 手机号
		// 服务条款勾选框
		mHook = (CheckBox) findViewById(R.id.id_cbk_registration_hook);
		mHook.setOnCheckedChangeListener(new AgreementCheckedListener(this));
		// 注册按钮
		mDetermine = (Button) findViewById(R.id.id_btn_registration);
		mDetermine.setOnClickListener(this);
		// 默认 不可点击
		mDetermine.setClickable(false);
		mDetermine.setTextColor(getResources().getColor(R.color.text_green_color));
		// 显示密码 (隐藏密码)
		findViewById(R.id.id_btn_registration_initialpassword).setOnClickListener(this);
		// 获取验证码
		mObtain = (Button) findViewById(R.id.id_btn_obtain);
		mObtain.setOnClickListener(this);
		// 判断 获取验证码 是否可以点击
		if (null == mMobile) {
			mObtain.setClickable(false);
			mObtain.setTextColor(getResources().getColor(R.color.set_gray_color));
		}
		EditTextshow();

		// 声明文字的点击监听
		final TextView textView = (TextView) this.findViewById(R.id.secret_textview);
		textView.setOnClickListener(new DeclarationClickListener(this));
	}

	private AjaxCallBack<ResponseMessage> mRequestVerificationCodeCallBack = new VerificationCodeCallback(
			this);
	// 60秒限制
	Handler mhandler = new Handler();
	Runnable runnable = new CountdownRunnable(this);
	boolean mMobileOk = true;
	boolean mPasswordOk = false;
	String TAG = "ActivityRegistration";
}
