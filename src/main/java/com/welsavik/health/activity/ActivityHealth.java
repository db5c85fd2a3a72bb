/*
 * Base activity that the app's screens extend. It registers itself with the application singleton,
 * prepares a loading dialog, and reports page start and end to the MobclickAgent analytics. On
 * resume it pings the server with the account token, except on the login, registration,
 * reset-password and synthetic-measurement screens. It fills the shared environment panel from the
 * current user's first stored measurement, turning each reading into a level label and tinted
 * button through EnvLevelFactory. For routing, startWhichActivtiy either asks the server for the
 * account (the reply goes to mPersonInfoReturnCallBack) or reads it from the local database, then
 * opens the menu screen with a binding code and finishes the stored mContext.
 */
package com.welsavik.health.activity;

import cn.common.util.ActivityUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.activity.manualMeasure.ActivityMeasureSynthetic;
import com.welsavik.health.api.ServerApi;
import com.welsavik.health.env.level.EnvLevelFactory;
import com.welsavik.health.env.level.EnvModel;
import com.welsavik.health.env.level.HumidityModel;
import com.welsavik.health.env.level.NoiseModel;
import com.welsavik.health.env.level.PmModel;
import com.welsavik.health.env.level.TemperatureModel;
import com.welsavik.health.env.level.TvocModel;
import com.welsavik.health.sql.bean.BeanSQLAccountInfo;
import com.welsavik.health.sql.bean.BeanSQL_MeasureHistory;
import com.welsavik.health.sql.dao.AccountInfoDao;
import com.welsavik.health.sql.dao.MeasureHistoryDao;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import valbeno.message.MessageUtil;
import valbeno.message.Messages;

import java.util.List;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.FinalHttp;

@SuppressLint("ShowToast")
public class ActivityHealth extends Activity {

	/**
	 * These are read when the activity object is constructed, before onCreate. The application
	 * singleton, its database and its HTTP client must already exist at that point, because mDB
	 * and mFinalHttp are copied from it then.
	 */
	public ApplicationHealth INSTANCE = ApplicationHealth.getInstance();
	protected FinalDb mDB = INSTANCE.getDatabase();
	String TAG = "ActivityHealth";
	protected FinalHttp mFinalHttp = INSTANCE.httpClient;
	private final String mPageName = "ActivityHealth";
	protected TimerTask task;
	/**
	 * This is the activity finished after routing. onCreate sets it to this, but
	 * startWhichActivtiy replaces it with the activity it is given.
	 */
	Activity mContext;
	public Dialog mDialogLoading; 
	public String mPictureNameToShare ;
  /**
   * These hold the default 0.0 until setLastData copies them from a measurement record.
   */
  public double mLongitude , mLatitude;// 经纬度
  public TextView mLoactionText , mTimeText;
  public Button   mTemperatureBtn ,mHumidityBtn ,mNoiseBtn ,mHarmGasBtn ,mPMBtn ;
  public TextView mTemperatureText,mHumidityText,mNoiseText,mHarmGasText,mPMText;
  public View mNoiseUnit  , mHumidityTextUnit , mTemperTextUnit;
  /**
   * Set to the record last picked by setLastData(); it stays null when the user has no stored
   * measurements.
   */
  public BeanSQL_MeasureHistory mMeasureDataHistory;
  
	/**
	 * SRC_IN keeps the drawable's shape and alpha but replaces its colour with strColor. strColor
	 * must be a form Color.parseColor accepts, such as "#d4d4d4", or an IllegalArgumentException
	 * is thrown.
	 */
	public Drawable GetRoundedCornerDrawable(Context context, String strColor) {
	    Drawable colorDrawable = context.getResources().getDrawable(R.drawable.drawable_button_conner);
	    colorDrawable.setColorFilter(Color.parseColor(strColor), PorterDuff.Mode.SRC_IN);
	    return colorDrawable;
	}
	
	/**
	 * Shows a present reading: the button gets the model's level text on a background tinted with
	 * the model's colour, and the text view gets the raw integer.
	 */
	private void changeStatus(int rawValue , EnvModel envModel ,TextView t, Button b){
		b.setText(envModel.levelStr);
		b.setBackground(GetRoundedCornerDrawable(this, envModel.color));
		b.setVisibility(View.VISIBLE);
		t.setText(rawValue + "");
		t.setVisibility(View.VISIBLE);		
	}
	//当没有感应仪数据的时候，调用此方法
	private void defultView(Drawable defultColor , TextView t, Button b){
		// Unlike changeStatus, this leaves visibility as it is; the caller hides the unit view
		// itself.
		t.setText("");
		b.setText(R.string.string_do_not_know);
		b.setBackground(defultColor);		
	}

	/**
	 * 设置感应仪数据
	 */
	public  void setLastData(){
		
		// Only the first entry of the list is used, in whatever order listByUser returns it. A
		// null or empty list leaves every view unchanged.
		List<BeanSQL_MeasureHistory> myList = MeasureHistoryDao.listByUser(ApplicationHealth.getInstance().getDatabase(), INSTANCE.getUid());
		if (null == myList || myList.size() == 0) {
			return;
		}
		mMeasureDataHistory = myList.get(0);
		setLastData(mMeasureDataHistory);
	}
	
	/**
	 * Each of the five readings uses -255 to mean no value. A real value gets its level from
	 * EnvLevelFactory and its unit view is shown. A -255 clears the number, shows the unknown
	 * label on grey and hides the unit; PM2.5 and gas have no unit view to toggle. The location,
	 * time, button, text and unit views must all be bound before this runs.
	 */
	public  void setLastData(BeanSQL_MeasureHistory envlast){
	  Drawable defultColor = GetRoundedCornerDrawable(this, "#d4d4d4");
	  String location = envlast.getCity();//地址
	  String time = envlast.getTime();    //时间
	  int temperature = envlast.getTemper();
	  int humidity = envlast.getHumidity();
	  int pm25 = envlast.getPm();
	  int noise = envlast.getNoise();
	  int ch2o = envlast.getGas();
	  
	  mLoactionText.setText(location);
	  mTimeText  .setText(time);
	  
	  // Unlike the other readings, the temperature model is built before the -255 check, and the
	  // text shows its celsius field rather than the raw integer.
	  EnvModel mTemperEnvModel = EnvLevelFactory.createModel(TemperatureModel.class, temperature);
	  			if(temperature != -255){//初始值−255
	  				//温度
	  				mTemperTextUnit.setVisibility(View.VISIBLE);
	  				mTemperatureBtn.setText(mTemperEnvModel.levelStr);
	  				Drawable temColor = GetRoundedCornerDrawable(this, mTemperEnvModel.color);
	  				mTemperatureBtn.setBackground(temColor);
	  				mTemperatureBtn.setVisibility(View.VISIBLE);
	  				mTemperatureText.setText(mTemperEnvModel.celsius + "");
	  				mTemperatureText.setVisibility(View.VISIBLE);				
	  			} else {
	  				mTemperTextUnit.setVisibility(View.GONE);
	  				defultView(defultColor, mTemperatureText , mTemperatureBtn);
	  			}
	  			
	  			//湿度
	  			if(humidity != -255){
	  				EnvModel  mHumidityEnvModel = EnvLevelFactory.createModel(HumidityModel.class, humidity);
	  				mHumidityTextUnit.setVisibility(View.VISIBLE);
	  				changeStatus(humidity,mHumidityEnvModel, mHumidityText, mHumidityBtn);
	  			} else {
	  				mHumidityTextUnit.setVisibility(View.GONE);
	  				defultView(defultColor, mHumidityText , mHumidityBtn);
	  			}
	  			
	  			//噪音
	  			if(noise != -255){	  				
	  				EnvModel  mNoiseEnvModel = EnvLevelFactory.createModel(NoiseModel.class, noise);
	  				mNoiseUnit.setVisibility(View.VISIBLE);
	  				changeStatus(noise,mNoiseEnvModel, mNoiseText, mNoiseBtn);
	  			} else {
	  				mNoiseUnit.setVisibility(View.GONE);
	  				defultView(defultColor, mNoiseText , mNoiseBtn);
	  			}
	  			
	  			//PM2.5
	  			if(pm25 != -255){
	  				EnvModel  mPmEnvModel = EnvLevelFactory.createModel(PmModel.class, pm25);
	  				changeStatus(pm25,mPmEnvModel, mPMText, mPMBtn);
	  			} else {
	  				defultView(defultColor, mPMText , mPMBtn);
	  			}
	  			
	  			//有害气体
	  			if(ch2o != -255){
	  				EnvModel  mChoEnvModel = EnvLevelFactory.createModel(TvocModel.class, ch2o);
	  				changeStatus(ch2o,mChoEnvModel, mHarmGasText, mHarmGasBtn);
	  			} else {
	  				defultView(defultColor, mHarmGasText , mHarmGasBtn);
	  			}
		  			

	   // Coordinates are copied whether or not any readings were missing.
	   mLongitude = envlast.getLongitude();
	   mLatitude = envlast.getLatitude();
	  
	}
	
	public void dismissLoadingDialog() {
		// Does nothing when the dialog is null or already hidden, so callers may call it more than
		// once.
		if (mDialogLoading != null && mDialogLoading.isShowing()) {
			mDialogLoading.dismiss();
		}
	}

	/**
	 * Builds a two-button dialog: cancel gets a HealthDialogDismissListener for this dialog, and
	 * OK gets a LogoutClickListener that also receives the given activity.
	 */
	protected void interruptRegisterDialog(Activity activity) {
		final Dialog dlg = new Dialog(activity, R.style.MyDialog);
		dlg.setContentView(R.layout.layout_basic_dialog);
		View btn_cancel = dlg
				.findViewById(R.id.id_btn_basic_dialog_cancel);
		btn_cancel.setOnClickListener(new HealthDialogDismissListener(this,dlg));
		View btn_ok = dlg
				.findViewById(R.id.id_btn_basic_dialog_determine);
		btn_ok.setOnClickListener(new LogoutClickListener(this,dlg,activity));
		dlg.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE.addActivity(this);
		mContext = this;
		// Built once per screen; subclasses show it through DialogManager, and
		// dismissLoadingDialog hides it.
		mDialogLoading = new Dialog(mContext, R.style.loading_dialog_style);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityHealth");
    	MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BleLog.info(TAG,"onResume***********************************"+this.getClass().getName());
		CommonUtil.enableBluetooth();
		try {
			// Simple class names are compared, so the login, registration, reset-password and
			// synthetic-measurement screens skip the ping. Every other subclass sends the
			// hex-decoded account token on each resume.
			if(!this.getClass().getSimpleName().equals(ActivityLogin.class.getSimpleName()) &&
			   !this.getClass().getSimpleName().equals(ActivityRegistration.class.getSimpleName()) &&
			   !this.getClass().getSimpleName().equals(ActivityAccountSettingResetPassword.class.getSimpleName()) &&
			   !this.getClass().getSimpleName().equals(ActivityMeasureSynthetic.class.getSimpleName())){
				ServerApi.ping(mFinalHttp, MessageUtil.fromHex(INSTANCE.getAccountToken()), mPingServerReturnCallBack);
			}				
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onPageStart("ActivityHealth");
    	MobclickAgent.onResume(mContext);
	}

	private Intent mIntentToWhich;
	private AjaxCallBack<Messages.ResponseMessage> mPingServerReturnCallBack = new PingServerCallback(this);
	protected boolean mGoMy = false;
	/**
	 * 可以注销 启动主界面
	 */
	View.OnClickListener mOKClick = new GoMainClickListener(this);
  
    /**
     * Does nothing for a response without an account. Otherwise the account is saved before
     * routing, so the local row exists when the menu opens.
     */
    final void setDataInfo(Messages.ResponseMessage t){
		BleLog.debug(TAG, "t:" + t);
		Messages.Account account = t.getAccount();
		if (account != null) {
			dismissLoadingDialog();
			saveAccountInfo(account);
			startActivity(account);
		}
	}
    
   /**
    * This is the local routing path. The binding code adds 3 for a non-empty band ID and 4 for a
    * non-empty envbao ID, giving 0, 3, 4 or 7: band only gives 3, both give 7. With no stored
    * account, the login screen opens instead.
    */
   private void queryLocalUserInfo(){
	 BeanSQLAccountInfo acc = AccountInfoDao.getAccountInfo(mDB, INSTANCE.getUid());
	 int binds = 0;
	 if (null != acc) { //本地有信息
		if (acc.getDeviceIdBand() != null && !acc.getDeviceIdBand().equals("")) {
			binds = binds + 3;
		}
		if (acc.getDeviceIdEnvbao() != null
		   && !acc.getDeviceIdEnvbao().equals("")) {
			  binds = binds + 4;
		}
			
		
		Intent intent = new Intent("action.to.activity.menu");
		intent.putExtra("key_bind_bracelet", binds);	
		ActivityUtil.startActivity(this, intent);		
	 }else {  //无本地数据
		ActivityUtil.startActivity(this,	new Intent("action.to.activity.login"));
		BleLog.info(TAG, "启动登陆界面");
	 }
	 // mContext is finished in both branches, so the activity passed to startWhichActivtiy is
	 // closed after the next screen starts.
	 if (mContext != null) {
		dismissLoadingDialog();
		mContext.finish();
	  }
  }
   
	private AjaxCallBack<Messages.ResponseMessage> mPersonInfoReturnCallBack = new LoginFallbackCallback(this);
	/**
	 * With fromServer true, the token goes to readAccount and routing happens later from the
	 * reply; with false, routing happens at once from the database. Either way mContext is set
	 * first, because the routing steps finish it.
	 */
	protected void startWhichActivtiy(Activity activity, boolean fromServer) {
				
		mContext = activity;
		if (fromServer) {
			try {
				BleLog.debug(TAG, "请求账户信息*********");
				ServerApi.readAccount(mFinalHttp,
						MessageUtil.fromHex(INSTANCE.getAccountToken()),
						mPersonInfoReturnCallBack);
			} catch (IllegalBlockSizeException e1) {
				e1.printStackTrace();
			} catch (BadPaddingException e1) {
				e1.printStackTrace();
			}
		}else{
			 queryLocalUserInfo();
		}
	}

	/**
	 * Updates the user's existing row or inserts a new one. Only the insert path also sets uid,
	 * mobile and registration day, which an update leaves untouched. Devicesn receives the band ID
	 * in both paths.
	 */
	private void saveAccountInfo(Messages.Account account) {
		String deviceBandId = account.getDeviceIdBand().toStringUtf8();
		String deviceEnvbaoId = account.getDeviceIdEnvbao().toStringUtf8();

		// The account's email field is what gets stored as the MCU number.
		String mcuNo = account.getEmail();
		int registeration_date = account.getRegHour();
		int latest_day_datapoint = account.getLatestDayMeasurement();
		int latest_day_event = account.getLatestDayEvent();
		int latest_day_ecgblob = account.getLatestDayEcgblob();
		int device_band_bind_state = account.getDeviceBandBindState();
		int device_envbao_bind_state = account.getDeviceEnvbaoBindState();
		boolean has_health_data_uploaded = account.getHasHealthDataUploaded();

		BeanSQLAccountInfo acc = AccountInfoDao.getAccountInfo(mDB, INSTANCE.getUid());
		if (acc != null) {
			acc.setDeviceIdBand(deviceBandId);
			acc.setDevicesn(deviceBandId);
			acc.setDeviceIdEnvbao(deviceEnvbaoId);
			acc.setMcuno(mcuNo);
			acc.setLatestDayDatapoint(latest_day_datapoint);
			acc.setLatestDayEvent(latest_day_event);
			acc.setLatestDayEcgblob(latest_day_ecgblob);
			acc.setDevice_band_bind_state(device_band_bind_state);
			acc.setDevice_envbao_bind_state(device_envbao_bind_state);
			acc.setHas_health_data_uploaded(has_health_data_uploaded);
			AccountInfoDao.updateAccountInfo(mDB, acc);
		} else {
			acc = new BeanSQLAccountInfo();
			acc.setDeviceIdBand(deviceBandId);
			acc.setDevicesn(deviceBandId);
			acc.setMcuno(mcuNo);
			acc.setDeviceIdEnvbao(deviceEnvbaoId);
			acc.setUid(INSTANCE.getUid());
			acc.setMobile(INSTANCE.getMobile());
			acc.setRegDay(registeration_date);
			acc.setLatestDayDatapoint(latest_day_datapoint);
			acc.setLatestDayEvent(latest_day_event);
			acc.setLatestDayEcgblob(latest_day_ecgblob);
			acc.setDevice_band_bind_state(device_band_bind_state);
			acc.setDevice_envbao_bind_state(device_envbao_bind_state);
			acc.setHas_health_data_uploaded(has_health_data_uploaded);
			AccountInfoDao.saveAccountInfo(mDB, acc);
		}
	  }

	/**
	 * Uses the same 3 + 4 binding code as queryLocalUserInfo, but computed from the server
	 * account; for example, an empty band ID with a set envbao ID gives 4. mContext must be set,
	 * because it is finished right after the menu starts.
	 */
	private void startActivity(Messages.Account account) {
		int binds = 0;
		String deviceBandId = account.getDeviceIdBand().toStringUtf8();
		if (deviceBandId != null && !deviceBandId.equals("")) {
			binds = binds + 3;
		}
		String deviceEnvbaoId = account.getDeviceIdEnvbao().toStringUtf8();

		if (deviceEnvbaoId != null && !deviceEnvbaoId.equals("")) {
			binds = binds + 4;
		}
		mIntentToWhich = new Intent("action.to.activity.menu");
		mIntentToWhich.putExtra("key_bind_bracelet", binds);
		ActivityUtil.startActivity(this, mIntentToWhich);
		mContext.finish();
		BleLog.info(TAG,"绑定设备--》"+binds);
  }
	
  public  Handler mShareHandler = new  ShareHandler(this);
}
