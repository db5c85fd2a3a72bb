/*
 * Lets the user move the account to a new mobile number in two steps. A code request checks that
 * the typed number is valid and differs from the current one, starts a 60-second countdown on
 * mhandler and sends the request with mRequestVerificationCodeCallBack. Confirmation checks the
 * code format and that number, code and password are all filled in. It then sends the new number,
 * current number, password and numeric code with mSetAccountPhoneCallBack. updateAccount writes a
 * server response into the user's stored account row and into INSTANCE.
 */
package com.welsavik.health.activity;

import cn.common.util.DateUtil;

import android.app.Service;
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

import com.welsavik.health.R;
import com.welsavik.health.api.ServerApi;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountStatusDao;
import com.welsavik.health.util.InputValidator;
import com.welsavik.health.view.VibrateHelper;

import valbeno.message.MessageUtil;
import valbeno.message.Messages;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class ActivityAccountSettingPhone extends ActivityHealth implements View.OnClickListener,View.OnFocusChangeListener{
	private final String TAG = "ActivityAccountSettingPhone";
	
	//Request code check 
	int mTime = -1; 
	
	EditText mPhoneEtt = null;
	EditText mVerificationEtt = null;
	EditText mPasswordEtt = null;
	Button mCheckCodeBtn = null;
	VibrateHelper mVibrator = new VibrateHelper();
	Animation shake = null;
	
	/**
	 * This callback for account setting to request the verification code
	 */
	private AjaxCallBack<Messages.ResponseMessage> mRequestVerificationCodeCallBack = new PhoneCodeCallback(
			this);

	
	/**
	 * This callback for account setting to update user mobile
	 */
	private AjaxCallBack<Messages.ResponseMessage> mSetAccountPhoneCallBack = new PhoneUpdateCallback(
			this);
	
	Handler mhandler = new Handler();	
	
	/**
	 * Created during field initialization, before onCreate has looked up any views; it is first
	 * posted one second after a code request.
	 */
	Runnable runnable = new PhoneCountdownRunnable(this);


	private TextView mShowAccountPhoneText;

	private void init(){
		mVibrator.vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		shake = AnimationUtils.loadAnimation(this, R.anim.anim_view_shake);
		findViewById(R.id.id_ibt_account_phone_return).setOnClickListener(this);
		findViewById(R.id.id_btn_newphone_confirmation).setOnClickListener(this);
		mPhoneEtt = (EditText) findViewById(R.id.id_edt_newphone_new);
		mPhoneEtt.setEnabled(true);
		mVerificationEtt = (EditText)findViewById(R.id.id_edt_newphone_verification);
		mVerificationEtt.setOnFocusChangeListener(this);
		mPhoneEtt.setOnFocusChangeListener(this);
		mPasswordEtt = (EditText)findViewById(R.id.id_edt_newphone_password);
		mPasswordEtt.setOnFocusChangeListener(this);
		mCheckCodeBtn = (Button) findViewById(R.id.id_btn_account_phone);
		mCheckCodeBtn.setOnClickListener(ActivityAccountSettingPhone.this);
		// The code button starts unclickable and gray; nothing in init or onClick turns it back on
		// before a request.
		mCheckCodeBtn.setClickable(false);
		mCheckCodeBtn.setTextColor(getResources().getColor(R.color.set_gray_color));
		mShowAccountPhoneText = (TextView) findViewById(R.id.show_user_phone_text);
		mShowAccountPhoneText.setText(INSTANCE.getMobile());
	}
	
	/**
	 * Update BeanSQLAccountStatus after getting response message from server.
	 * 
	 * @param msg
	 */
	final void updateAccount(final Messages.ResponseMessage msg) {
		// A null response leaves both the database and INSTANCE untouched.
		if (msg != null) {
			List<BeanSQLAccountStatus> status = AccountStatusDao.listByUserId(mDB, INSTANCE.getUid());
			// Only the first stored row for the user id is changed; if the user has no row,
			// nothing is written.
			if (status.size() > 0) {
				BeanSQLAccountStatus tTemp = status.get(0);
				// The number comes from the input field at the time of the call, not from the
				// response, so the field must still hold the number that was sent.
				tTemp.setMobile(this.mPhoneEtt.getText().toString());
				tTemp.setStatus(200);
				// Token, uid and version are overwritten only when the response carries them;
				// otherwise the row keeps its earlier values.
				if (msg.hasToken())
					tTemp.setAccountToken(MessageUtil.toHex(msg.getToken()
							.toByteArray()));
				if (msg.hasUid())
					tTemp.setUid(MessageUtil.toHex(msg.getUid().toByteArray()));
				if (msg.hasVersion())
					tTemp.setVersion(msg.getVersion());
				tTemp.setUpdated_at(DateUtil.currentTime());
				AccountStatusDao.updateAccountStatus(mDB, tTemp);
				INSTANCE.setAccountStatus(tTemp);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {		
		
		switch (v.getId())
		{
			case R.id.id_ibt_account_phone_return:
				finish();
				break;
			case R.id.id_btn_account_phone:
				try {
				String mNewPhone = mPhoneEtt.getText().toString();
				// An invalid number is rejected before the same-number check, so the countdown
				// only starts for a valid number that differs from the current one.
				if(!InputValidator.isPhoneNumber(mNewPhone))
				{
					mPhoneEtt.startAnimation(shake);
					mVibrator.startVibration();
					Toast.makeText(ActivityAccountSettingPhone.this, getResources().getString(R.string.string_user_phone_number_error), 1000).show();
				}else if(mNewPhone.equals(INSTANCE.getMobile())){
						Toast.makeText(ActivityAccountSettingPhone.this, getResources().getString(R.string.string_mobile_original), 1000).show();
				}else{
					// Starts the 60-second countdown with its first tick posted one second later,
					// and blocks further taps on the code button before the request goes out.
					mTime = 60;
					mhandler.postDelayed(runnable, 1000);
					mCheckCodeBtn.setClickable(false);
					ServerApi.askRegVerificationCode(mFinalHttp, mNewPhone, mRequestVerificationCodeCallBack);
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.id_btn_newphone_confirmation:
				// The code format is checked before any field is tested for emptiness. An empty
				// code fails here, so that field only shakes in this branch.
				if(!InputValidator.isValidCode(mVerificationEtt.getText().toString()))
				{
					mVerificationEtt.startAnimation(shake);
					Toast.makeText(
							getBaseContext(),
							getResources().getString(R.string.string_verificattion_error), 1000)
							.show();	
				} else{
                if (mPhoneEtt != null
						&& mVerificationEtt != null
						&& mPhoneEtt.length() != 0
						&& mVerificationEtt.length() != 0
						&& mPasswordEtt.length() != 0) {
					try {
						if(mPhoneEtt.getText().toString().equals(INSTANCE.getMobile())){
							Toast.makeText(ActivityAccountSettingPhone.this, getResources().getString(R.string.string_mobile_original), 1000).show();
						} else {
							// The code is parsed as an int; text that is not a number throws
							// NumberFormatException, which the catch below swallows, and nothing
							// is sent.
							ServerApi.changeToNewAccount(INSTANCE.httpClient,
									mPhoneEtt.getText().toString(),
									INSTANCE.getMobile(),
									mPasswordEtt.getText().toString(),
									Integer.parseInt(mVerificationEtt.getText()
											.toString()),
									mSetAccountPhoneCallBack);
						}	
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if(mPhoneEtt.length() == 0)
					{
						mPhoneEtt.startAnimation(shake);
					}
					if(mVerificationEtt.length() == 0)
					{
						mVerificationEtt.startAnimation(shake);
					}
					if(mPasswordEtt.length() == 0)
					{
						mPasswordEtt.startAnimation(shake);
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
		setContentView(R.layout.layout_accountsetting_phone_activity);
		INSTANCE.addActivity(this);
		init();
		// Replaces the focus listener init put on the password field, because a view holds only
		// one focus listener; this call must come after init.
		mPasswordEtt.setOnFocusChangeListener(new PhonePasswordFocusListener(this));
		mPhoneEtt.addTextChangedListener(new PhoneTextWatcher(this));
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case  R.id.id_edt_newphone_new:
			if(!hasFocus)
			{
				// The number is flagged unless it has exactly 11 characters and starts with '1'.
				// For example, "1381234567" fails on length and "23812345678" fails on the first
				// digit. Empty text fails the length test first, so charAt(0) is never reached.
				if(mPhoneEtt.getText().toString().length() != 11 || mPhoneEtt.getText().charAt(0) != '1')
				{
					mPhoneEtt.startAnimation(shake);
					mVibrator.startVibration();
				}
				mPhoneEtt.setFocusable(true);
				mPhoneEtt.setFocusableInTouchMode(true);
			}
			break;
		case R.id.id_edt_newphone_verification:
			if(!hasFocus)
			{
				// Only emptiness is checked when focus leaves the verification field; the format
				// is checked when the confirm button is tapped.
				if(mVerificationEtt.getText().toString().length() == 0)
				{
					mVerificationEtt.startAnimation(shake);
					mVibrator.startVibration();
				}
				mVerificationEtt.setFocusable(true);
				mVerificationEtt.setFocusableInTouchMode(true);
			}
			break;
		default:
			break;
		}
	}
}
