/*
 * Password login screen: the trimmed phone number and password are first checked for emptiness,
 * with a toast, vibration and shake on the empty fields. The password is then derived with
 * SecurityUtil.pbkdf2, using a salt built from the phone number, and sent with
 * ServerApi.tryToLogin to mLoginCallBack while the loading dialog shows. A phone number passed as
 * an intent extra prefills the field. Both the back key and the return button open MainActivity
 * and finish this screen.
 */
package com.welsavik.health.activity;

import cn.common.util.ActivityUtil;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsavik.health.MainActivity;
import com.welsavik.health.R;
import com.welsavik.health.api.ServerApi;
import com.welsavik.health.view.DialogManager;
import com.welsavik.health.view.VibrateHelper;

import valbeno.message.Messages;
import valbeno.message.SecurityUtil;

import net.tsz.afinal.http.AjaxCallBack;

public class ActivityLogin extends ActivityHealth implements View.OnClickListener {
	
	protected static final String TAG = "ActivityLogin";
	
	/**
	 * 头部布局
	 */
	RelativeLayout mRlytHead;
	
	/**
	 * 头部电话号码
	 */
	TextView mPhone;
	
	/**
	 * 用户名控件容器
	 */
	LinearLayout mLlytName;
	
	/**
	 * 密码控件容器
	 */
	LinearLayout mLlytPassWord;
	
	/**
	 * username etitext
	 */
	EditText mUserName;
	
	/**
	 * password etitext
	 */
	EditText mPassWord;
	
	/**
	 * 用户名String
	 */
	String mUserNameText;
	
	/**
	 * 密码String
	 */
	String mPassWordText;
	Intent intent;

	/**
	 * 震动对象
	 */
	VibrateHelper mVibrator = new VibrateHelper();
	String mPushID = "123456";
	
	AjaxCallBack<Messages.ResponseMessage> mLoginCallBack = new LoginCallback(this);

	View.OnClickListener okClilck = new LoginClickListener(this);


	/**
	 * 默认取消点击事件
	 */
	View.OnClickListener cancleClilck = new LoginCancelClickListener(this);
	
	private void addTextWatchers() {
		// username etitext添加监听事件
		mUserName.addTextChangedListener(new UsernameTextWatcher(this));

		// password etitext添加监听事件
		mPassWord.addTextChangedListener(new PasswordTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		Animation astart = AnimationUtils.loadAnimation(this,R.anim.anim_view_shake);
		switch (v.getId()) {
		case R.id.id_tv_registration:
			// Uses the empty Intent created in onCreate, so onCreate must have run or this field
			// is null.
			intent.setClass(this, ActivityRegistration.class);
			startActivity(intent);
			finish();
			break;
		case R.id.id_btn_login: // 登录
			mUserNameText = mUserName.getText().toString().trim();
			mPassWordText = mPassWord.getText().toString().trim();
			
			// Both-empty is tested first so that both fields shake together; the single-field
			// checks below run only when one of the two is filled.
			if (mUserNameText.equals("") && mPassWordText.equals("")) {
				Toast.makeText(this,"请输入您注册的手机号和密码！",Toast.LENGTH_SHORT).show();
				mVibrator.startVibration();
				findViewById(R.id.id_llyt_edit_username).startAnimation(astart);
				findViewById(R.id.id_llyt_edit_password).startAnimation(astart);
				return;
			}
			if (mUserNameText.equals("")) {
				Toast.makeText(this,"请输入您的账号！", Toast.LENGTH_SHORT).show();
				mVibrator.startVibration();
				findViewById(R.id.id_llyt_edit_username).startAnimation(astart);
				return;
			}
			if (mPassWordText.equals("")) {
				Toast.makeText(this,"请输入您的密码！", Toast.LENGTH_SHORT).show();
				mVibrator.startVibration();
				findViewById(R.id.id_llyt_edit_password).startAnimation(astart);
				return;
			}
			
			try {
				DialogManager.getInstance().showLoadingDialog(mDialogLoading);
				Display disp = getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams params = mDialogLoading.getWindow().getAttributes();
				// Integer division runs before the multiply: a 1080-pixel width gives 1080/4 =
				// 270, then 810, and 1078 gives 269, then 807.
				params.width = disp.getWidth()/4*3;
				mDialogLoading.getWindow().setAttributes(params);
				// The salt comes from the trimmed phone number, so the same password with a
				// different number yields different bytes. tryToLogin receives those bytes rather
				// than the password text.
				byte[] passCode = SecurityUtil.pbkdf2(mPassWordText, SecurityUtil.normalizeSalt(mUserNameText));
				ServerApi.tryToLogin(mFinalHttp, mUserNameText, passCode,mPushID , mLoginCallBack);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;

			//忘记密码
		case R.id.id_tv_forfet: {
			Intent intent = new Intent(this, ActivityAccountSettingResetPassword.class);
			intent.putExtra("stype",2);//2忘记密码
			// mUserNameText holds the value read on the last login click, or else the intent
			// extra, and is null if neither was set.
			intent.putExtra("phone", mUserNameText);
			ActivityUtil.startActivity(this, intent);
			
			break;
		}
		case R.id.id_ibt_login_return: // 返回
			startActivity(new Intent(this,MainActivity.class));
			finish();
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//1 界面初始化
		setContentView(R.layout.layout_login_activity);
		INSTANCE.addActivity(this);
		//2 布局
		findViewById(R.id.id_btn_login).setOnClickListener(this);//登陆
		findViewById(R.id.id_tv_registration).setOnClickListener(this);//注册
		findViewById(R.id.id_ibt_login_return).setOnClickListener(this);//返回
		findViewById(R.id.id_btn_warning).setVisibility(View.GONE);//温馨提示账号注册
		findViewById(R.id.id_tv_forfet).setOnClickListener(this);//忘记密码
		this.mLlytName = (LinearLayout) this.findViewById(R.id.id_llyt_edit_username);
		this.mLlytPassWord = (LinearLayout) findViewById(R.id.id_llyt_edit_password);
		this.mRlytHead = (RelativeLayout) findViewById(R.id.id_rlyt_login_head);
		this.mPhone = (TextView) findViewById(R.id.id_tv_login_head_phone);	
		mUserName = (EditText) findViewById(R.id.id_edt_username);
		mPassWord = (EditText) findViewById(R.id.id_edt_password);
		//3 从登陆界面来的手机号有值,或前一界面手机号有值
		Intent intent = getIntent();
		if (intent != null) {
			mUserNameText = intent.getStringExtra("CONSTANTS_INTENT_PARAM_USERMOBILE");
		}
		this.mPhone.setVisibility(View.GONE);//返回或首次登陆不显示
		this.mLlytName.setVisibility(View.VISIBLE);//显示用户名
		// A missing extra leaves the text null, which the EditText shows as empty.
		this.mUserName.setText(this.mUserNameText);//显示号码
		//4 公用
		this.intent = new Intent();
		// startVibration in the validation paths relies on this vibrator being set here.
		mVibrator.vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
		addTextWatchers();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true and leads to MainActivity; every other key keeps the
		// default handling.
		boolean esc = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this,MainActivity.class));
			finish();
		} else {
			esc = super.onKeyDown(keyCode, event);
		}
		return esc;
	}
}
