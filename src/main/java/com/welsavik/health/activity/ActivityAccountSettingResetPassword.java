/*
 * Resets the account password with an SMS code in one of two modes taken from the "stype" extra.
 * In mode 1 the number is shown as fixed text; in mode 2 it is typed into an editable field that
 * starts with the passed number. Tapping the code button validates the number for the current
 * mode, requests a code, opens the verification field, starts a 60-second countdown and disables
 * the button. Confirming requires both password fields to match and all three fields to be filled.
 * It then sends the number, new password and numeric code with mChangePasswordCallBack.
 */
package com.welsavik.health.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.api.ServerApi;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.InputValidator;
import com.welsavik.health.view.VibrateHelper;

import valbeno.message.Messages;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import net.tsz.afinal.http.AjaxCallBack;

public class ActivityAccountSettingResetPassword extends ActivityHealth implements View.OnClickListener,View.OnFocusChangeListener{
	protected static final String TAG = "ActivityAccountSettingResetPassword";

	Button mCheckCodeBtn;
	//Request code check 
	int mTime = -1;
    EditText mNewPwd;
	EditText mConfirmPwd;
	EditText mVrification;
	VibrateHelper mVibrator = new VibrateHelper();
	Animation shake = null;
	private TextView mHint;
	private TextView mResetPhone;
	/**
	 * 1 selects the fixed-number layout and 2 the editable forget-password layout; 0 when the
	 * extra is missing.
	 */
	private int stype;
	private String intentStr;
	private EditText mFregetPwdPhoneEdit;
	
	private void initView(){
		findViewById(R.id.id_ibt_account_reset_return).setOnClickListener(this);
		findViewById(R.id.id_btn_password_confirmation).setOnClickListener(this);
		mCheckCodeBtn = (Button) findViewById(R.id.id_btn_account_phone_reset);
		mCheckCodeBtn.setOnClickListener(this);
		mResetPhone = (TextView) findViewById(R.id.id_account_reset_phone);
		mFregetPwdPhoneEdit = (EditText) findViewById(R.id.id_edt_phone);
		mHint = (TextView)findViewById(R.id.id_tv_hint);
		mVrification = (EditText)findViewById(R.id.id_edt_reset_verification);
		mNewPwd = (EditText) findViewById(R.id.id_edt_reset_newpassword);
		// All three entry fields start disabled and unfocusable; the verification field is opened
		// when a code is requested.
		mNewPwd.setEnabled(false);
		mNewPwd.setFocusable(false);
		mNewPwd.setFocusableInTouchMode(false);
		mNewPwd.setOnFocusChangeListener(this);
		mConfirmPwd = (EditText) findViewById(R.id.id_edt_reset_confirmation_password);
		mConfirmPwd.setEnabled(false);
		mConfirmPwd.setFocusable(false);
		mConfirmPwd.setFocusableInTouchMode(false);
		mConfirmPwd.setOnFocusChangeListener(this);
		mVrification.setEnabled(false);
		mVrification.setFocusable(false);
		mVrification.setFocusableInTouchMode(false);
		// These replace the focus listeners set on the same fields above, since a view keeps only
		// its last focus listener.
		mNewPwd.setOnFocusChangeListener(new NewPasswordFocusListener(this));
		mConfirmPwd.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
	}
	
	@Override
	public void onClick(View sview) {
		switch (sview.getId()) {
		case R.id.id_ibt_account_reset_return:
			finish();
			break;
		case R.id.id_btn_account_phone_reset:
			String telPhone = mResetPhone.getText().toString();
			// In mode 2 the number typed in the editable field is used instead of the fixed text.
			if(stype == 2){
				telPhone = mFregetPwdPhoneEdit.getText().toString();
			}
			if(!InputValidator.isPhoneNumber(telPhone))
			{
				Toast.makeText(ActivityAccountSettingResetPassword.this, getResources().getString(R.string.string_user_phone_number_error), Toast.LENGTH_SHORT).show(); 
			}else{
				try {	
					ServerApi.askPassVerificationCode(mFinalHttp, telPhone, mRequestVerificationCodeCallBack);
				} catch (IllegalBlockSizeException e) {
					e.printStackTrace();
				} catch (BadPaddingException e) {
					e.printStackTrace();
				}
				// The hint, the field enabling and the countdown follow the try block, so they run
				// even when the request call throws one of the two caught exceptions.
				mHint.setText("720健康管家已向此手机发送了校验码短信，请查看您的手机短信");
				mVrification.setEnabled(true);
				mVrification.setFocusable(true);
				mVrification.setFocusableInTouchMode(true);
				mTime = 60;
				mhandler.postDelayed(runnable, 1000);				
				mCheckCodeBtn.setEnabled(false);
				mCheckCodeBtn.setClickable(false);
				// Each successful request adds another watcher to the verification field; watchers
				// added earlier stay attached.
				mVrification.addTextChangedListener(new VerificationTextWatcher(this));
			}
			break;
		case R.id.id_btn_password_confirmation:
		// The match test runs before the emptiness test. If both password fields are empty they
		// are equal, so control reaches the else branch, where the empty fields shake.
		if(!mConfirmPwd.getText().toString().equals(mNewPwd.getText().toString()))
		{
			Toast.makeText(ActivityAccountSettingResetPassword.this, "两次输入密码不一致，请重新输入", Toast.LENGTH_SHORT).show(); 
			mNewPwd.setText("");
			mConfirmPwd.setText("");
			mNewPwd.setHint("请设置密码");
			mNewPwd.setHintTextColor(getResources().getColor(R.color.color_96d0e6));
			mConfirmPwd.setHint("请再次输入");
			mConfirmPwd.setHintTextColor(getResources().getColor(R.color.color_96d0e6));
			mNewPwd.setFocusable(true);
			mNewPwd.setFocusableInTouchMode(true);
		} else {
			String phone = mResetPhone.getText().toString();
			if (stype == 2) {
				phone = mFregetPwdPhoneEdit.getText().toString();
			}
			// The code is parsed as an int. Non-numeric text throws inside the try, the exception
			// is swallowed, and no update is sent.
			if (mNewPwd.getText().toString().equals("") == false
					&& mConfirmPwd.getText().toString().equals("") == false
					&& mVrification.getText().toString().equals("") == false) {
				try {
					ServerApi.updatePassword(mFinalHttp, phone, 
							mNewPwd.getText().toString(),
							Integer.parseInt(mVrification.getText().toString()),
							mChangePasswordCallBack);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {  //用户没有设置密码进行强制验证
				if (mNewPwd.getText().toString().equals("")) {
					mNewPwd.startAnimation(shake);
				}
				if (mConfirmPwd.getText().toString().equals("")) {
					mConfirmPwd.startAnimation(shake);
				}
				if (mVrification.getText().toString().equals("")) {
					mVrification.startAnimation(shake);
				}
				mVibrator.startVibration();
			}
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_accountsetting_resetpassword_activity);
		ApplicationHealth.getInstance().addActivity(ActivityAccountSettingResetPassword.this);
		mVibrator.vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		shake = AnimationUtils.loadAnimation(this, R.anim.anim_view_shake);
		initView();
		Intent intent = getIntent();
		// With no extra, stype is 0, so neither branch below runs and both layout sections keep
		// their layout-defined visibility.
		stype = intent.getIntExtra("stype", 0);
		intentStr = intent.getStringExtra("phone");
		if(stype == 1){
			findViewById(R.id.id_rlyt_account_forget).setVisibility(View.GONE);
			findViewById(R.id.id_rlyt_account).setVisibility(View.VISIBLE);
			mResetPhone.setText(intentStr);
		} else if(stype == 2){
			findViewById(R.id.id_rlyt_account_forget).setVisibility(View.VISIBLE);
			findViewById(R.id.id_rlyt_account).setVisibility(View.GONE);
			// In mode 2 with no number passed in, the code button starts gray and unclickable.
			if(intentStr == null || intentStr.equals("")){
				mCheckCodeBtn.setClickable(false);
				mCheckCodeBtn.setTextColor(getResources().getColor(R.color.set_gray_color));
			}
			mFregetPwdPhoneEdit.setText(intentStr);
			mFregetPwdPhoneEdit.addTextChangedListener(new ResetCodeTextWatcher(this));
		}
	}
	/**
	 * Field initializers run before any constructor body, so these are set before onCreate even
	 * though they appear after it in the file.
	 */
	Handler mhandler = new Handler();	
	
   Runnable runnable = new ResetCountdownRunnable(this);
 
	private AjaxCallBack<Messages.ResponseMessage> mChangePasswordCallBack = new ResetPasswordCallback(this);
	private AjaxCallBack<Messages.ResponseMessage> mRequestVerificationCodeCallBack = new SendVerificationCallback(
			this);

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.id_account_reset_phone:
			BleLog.debug(TAG , "-----------");
			break;
		case R.id.id_edt_reset_newpassword:
			if(!hasFocus)
			{
				// When focus leaves the new password field, text that fails isValidUsername is
				// cleared and a hint asks for re-entry. When the field gains focus, the
				// confirmation hint is reset instead.
				if(!InputValidator.isValidUsername(mNewPwd.getText().toString()))
				{
					mNewPwd.setText("");
					mNewPwd.setHint("密码格式不符合，请重新输入密码");
					mNewPwd.setHintTextColor(getResources().getColor(R.color.color_96d0e6));
					mNewPwd.startAnimation(shake);
					mVibrator.startVibration();
					mNewPwd.setFocusable(true);
					mNewPwd.setFocusableInTouchMode(true);
				}
			} else{
				mConfirmPwd.setHint("请再次输入");
				mConfirmPwd.setHintTextColor(getResources().getColor(R.color.color_96d0e6));
			}
			break;
		case R.id.id_edt_reset_confirmation_password:
			if(!hasFocus)
			{
				int curLength = mConfirmPwd.getText().length();
				String mystr = mConfirmPwd.getText().toString();
				if((mNewPwd.getText().length() != 0  || mConfirmPwd.getText().length() != 0 ) 
					&&	InputValidator.isValidUsername(mystr))
				{
					mConfirmPwd.setText("");
					mConfirmPwd.setHint("密码格式不符合，请重新输入密码");
					mConfirmPwd.setHintTextColor(getResources().getColor(R.color.color_96d0e6));
					mConfirmPwd.startAnimation(shake);
					mVibrator.startVibration();
					mConfirmPwd.setFocusable(true);
					mConfirmPwd.setFocusableInTouchMode(true);
				}
			}
			break;
		default:
			break;
		}
	}
}
