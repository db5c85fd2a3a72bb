/*
 * Runs a combined environment measurement screen: it drives a Bluetooth device through numbered
 * commands, shows temperature, noise, humidity, gas and PM slots, and saves and uploads the
 * result. onCreate starts a device search, or resumes receiving after a state restore. Two bus
 * subscribers, onControl and onDiscoveryService, react to device and connection events: they
 * schedule commands through requestNextSenser and hand reading packets to mHandler. Each of the
 * five readings starts at the sentinel -255, and saving, changeViewState and the advice and share
 * buttons all branch on those sentinels. Stopping sends command 19 at most once, guarded by
 * mStopMeasure.
 */
package com.welsavik.health.activity.manualMeasure;

import com.squareup.otto.Subscribe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.activity.ActivityMeasureHelp;
import com.welsavik.health.activity.ActivityShowCameraPicture;
import com.welsavik.health.adapter.AdviceAdapter;
import com.welsavik.health.api.ServerApi;
import com.welsavik.health.env.level.EnvLevelFactory;
import com.welsavik.health.env.level.EnvModel;
import com.welsavik.health.env.level.MeasureAdvice;
import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.service.ServiceGetBaoPeriodData;
import com.welsavik.health.sql.bean.BeanSQL_MeasureHistory;
import com.welsavik.health.sql.dao.MeasureHistoryDao;
import com.welsavik.health.api.MeasureUploader;
import com.welsavik.health.util.AppPrefs;
import com.welsavik.health.util.BleDevice;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;
import com.welsavik.health.view.DialogManager;
import com.welsavik.health.view.SharePopupWindow;
import com.valnobex.android.BleEventAdapter.BleLowLevelBus;
import com.valnobex.android.BleEventAdapter.BleServiceController;
import com.valnobex.android.BleEventAdapter.events.ConnectionEvent;
import com.valnobex.android.BleEventAdapter.service.gatt.BaoGattService;

import cn.common.util.DateUtil;
import valbeno.message.MessageUtil;
import valbeno.message.Messages;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 综合环境测量界面
 * 
 */
@SuppressLint({
	"CutPasteId", "HandlerLeak", "SdCardPath", "SimpleDateFormat"
})
public class ActivityMeasureSynthetic extends ActivityManualMeasure implements View.OnClickListener {

	// Static, so the send-timeout retry count is shared by every instance of this screen. It is
	// reset to 0 whenever a reading packet (event 1000) arrives.
	private static int mTrySum = 0;
	Dialog mDialog;
	String TAG = "ActivityMeasureSynthetic";

	// Location text stored with a saved record. initView sets it to the "do not know" string, and
	// it is later replaced from INSTANCE.getAddress() or from the saved state.
	private String mCurrentAddress = "";


	// 标题
	private TextView mTitle;

	// 设备电压
	ProgressBar mPowerProgressBar;

	// 左1温度
	Button mTemperBtn;
	TextView mTemperText, mTemperTextUnit;
	ProgressBar mTemperBar;
	int mComfortableWidth;

	// 左2 Noise
	Button mNoiseBtn;
	TextView mNoiseText, mNoiseTextUint;
	ProgressBar mNoiseBar;
	int mHarmWidth;

	// 左3 Humidity
	Button mHumidityBtn;
	TextView mHumidityText, mHumidityTextUnit;
	ProgressBar mHumidityBar;

	// 右1 气体
	Button mHarmfulGasBtn;
	ProgressBar mHarmfulGasBar;

	// 右2 Pm
	Button mPmBtn;
	TextView mPmText;
	ProgressBar mPmBar;

	// 显示text
	private TextView mTempPromptText;
	private TextView mNoisePromptText;
	private TextView mHumidityPromptText;
	private TextView mPMPromptText;
	private TextView mTvocPromptText;

	TextView mPowerUnit;

	TextView mPower;

	TextView mGasValueTextView;
	private TextView mShowTime;
	private Button mMeasureAdviseButton;
	private Button mShareMeasureButton;
	private Button mStopMeasureButton;
	private View mSpaceLineBottom;
	private ImageButton mGoBackButton;

	// 环境数据对象，保存当前数值
	protected int mTemperIntValue;// 温度
	// Comfort and harm values are written into the saved record as they stand; no method in this
	// class assigns them.
	protected int mComfortValue, mHarmValue;
	int mHumidValue, mPmValue, mNoiseValue;

	float mTemperValue;
	int mGasValue;
	int harms;
	// Command byte most recently chosen. It is saved across recreation, and requestNextSenser's
	// scheduled send and the timeout retry reuse it.
	byte mCurrentCommand;
	// 环境等级模型
	EnvModel mModelLeve;
	// Timer for the one-shot search task. stopContentTimer cancels it and sets it to null, so
	// after a connection or a 1031 event startTimeTask schedules nothing until
	// tell_device_begin_is creates a new one.
	Timer mContentTimer;
	Bundle mSavedInstanceState;

	// Becomes true once the stop command has been dispatched. It blocks a second stop, suppresses
	// showAlertDialog, and is the condition onBackPressed checks before it lets the user leave.
	boolean mStopMeasure = false;

	int mSearchNumber = 0;


	// Advice entries for the advice dialog; showAdviceDialog passes a null adapter when the list
	// is empty.
	List<MeasureAdvice> mMeasureAdviceModleList;

	SharePopupWindow mPopupName;

	// Receives the Message built from each reading packet in onControl case 1000.
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new MeasureMessageHandler(this);

	// Callback for the server ping sent from onResume.
	private AjaxCallBack<Messages.ResponseMessage> mPingServerReturnCallBack = new PingServerCallback(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_measure_synthetic_activity);
		initView();
		// requestNextSenser schedules command sends on mTimer, so the timer has to exist before
		// tell_device_begin_is can lead to device events.
		mTimer = new Timer();
		initLevelBtn();
		mSavedInstanceState = savedInstanceState;
		this.stopService(new Intent(this, BaoGattService.class));
		ApplicationHealth.getInstance().unbindBaoService();
		// A fresh start, or a restore that saved command 18, runs the full search. Any other saved
		// command restores the address, forces command 5, registers this object on the low-level
		// bus so the @Subscribe handlers get events, and resumes receiving.
		if (mSavedInstanceState == null) {
			tell_device_begin_is();
		} else {
			mCurrentCommand = mSavedInstanceState.getByte("mCurrentCommand");
			if (mCurrentCommand == 18) {
				tell_device_begin_is();

			} else {
				mCurrentAddress = mSavedInstanceState.getString("mCurrentAddress");
				INSTANCE.setAddress(mCurrentAddress);
				mCurrentCommand = 5;
				INSTANCE.setAppStatus(mCurrentCommand);

				BleLowLevelBus.getInstance().register(this);
				startReceiveRayData(this, mCurrentCommand);
				mRegister = true;
			}
		}

		BleLog.debug(TAG, "onCreate 11111111***********" + mSavedInstanceState + "  mCurrentAddress:" + mCurrentAddress);
	}


	// Set by event 117. From then on repeatConnectDevice shows a rebind prompt instead of
	// restarting the data service.
	private boolean mUUID_FAIL = false;

	// One-shot guard for the rebind and unbound-device prompts. No code in this class sets it back
	// to true, so at most one such prompt appears per activity instance.
	boolean mRepeatPromotKey = true;


	/**
	 * 初始化视图
	 */
	private void initView() {

		mTitle = (TextView) findViewById(R.id.id_tv_synthetic);
		mTitle.setOnClickListener(this);

		// 左1按钮温度
		mTemperBtn = (Button) findViewById(R.id.id_btn_synthetic_celsius);
		mTemperText = (TextView) findViewById(R.id.id_tv_synthetic_celsius);
		mTemperTextUnit = (TextView) findViewById(R.id.textView1);
		mTemperTextUnit.setVisibility(View.INVISIBLE);
		mTemperBar = (ProgressBar) findViewById(R.id.id_probar_synthetic_celsius);

		// 右2Pm
		mPmBtn = (Button) findViewById(R.id.id_btn_synthetic_pm);
		mPmText = (TextView) findViewById(R.id.id_tv_synthetic_pm);
		mPmBar = (ProgressBar) findViewById(R.id.id_probar_synthetic_pm);

		// 左3湿度
		mHumidityBtn = (Button) findViewById(R.id.id_btn_synthetic_percentage);
		mHumidityText = (TextView) findViewById(R.id.id_tv_synthetic_percentage);
		mHumidityBar = (ProgressBar) findViewById(R.id.id_probar_synthetic_percentage);
		mHumidityTextUnit = (TextView) findViewById(R.id.textView2);
		mHumidityTextUnit.setVisibility(View.INVISIBLE);

		// 右1 气体
		mHarmfulGasBtn = (Button) findViewById(R.id.id_btn_synthetic_gas);
		mHarmfulGasBar = (ProgressBar) findViewById(R.id.id_probar_synthetic_gas);

		// 左2按钮噪音
		mNoiseBtn = (Button) findViewById(R.id.id_btn_synthetic_noise);
		mNoiseText = (TextView) findViewById(R.id.id_tv_synthetic_noise);
		mNoiseBar = (ProgressBar) findViewById(R.id.id_probar_synthetic_noise);
		mNoiseTextUint = (TextView) findViewById(R.id.textView3);
		mNoiseTextUint.setVisibility(View.INVISIBLE);

		// 建议，分享，停止测量
		mMeasureAdviseButton = (Button) findViewById(R.id.id_goback_measure);
		mMeasureAdviseButton.setOnClickListener(this);
		mMeasureAdviseButton.setVisibility(View.GONE);

		mShareMeasureButton = (Button) findViewById(R.id.id_share_measure);
		mShareMeasureButton.setOnClickListener(this);
		mShareMeasureButton.setVisibility(View.GONE);

		mStopMeasureButton = (Button) findViewById(R.id.id_stop_measure);
		mStopMeasureButton.setVisibility(View.VISIBLE);
		mStopMeasureButton.setOnClickListener(this);

		// 电量区域
		mPowerUnit = (TextView) findViewById(R.id.id_power_unit);
		mPower = (TextView) findViewById(R.id.id_tv3_power_value);
		mPowerProgressBar = (ProgressBar) findViewById(R.id.id_probar_device_power);

		mShowTime = (TextView) findViewById(R.id.id_show_time);
		mCurrentAddress = getResources().getString(R.string.string_do_not_know);

		mGasValueTextView = (TextView) findViewById(R.id.id_gas_value); // 显示气体数值

		// 各个环境数据显示差异，以及相应的改变颜色
		mTempPromptText = (TextView) findViewById(R.id.show_tem_prompt_textview);
		mTempPromptText.setTextColor(this.getResources().getColor(R.color.mearse_prompt_color));

		mHumidityPromptText = (TextView) findViewById(R.id.show_humidity_prompt_textview);
		mHumidityPromptText.setTextColor(this.getResources().getColor(R.color.mearse_prompt_color));

		mPMPromptText = (TextView) findViewById(R.id.show_pm_prompt_textview);
		mPMPromptText.setTextColor(this.getResources().getColor(R.color.mearse_prompt_color));

		mNoisePromptText = (TextView) findViewById(R.id.show_noise_prompt_textview);
		mNoisePromptText.setTextColor(this.getResources().getColor(R.color.mearse_prompt_color));

		mTvocPromptText = (TextView) findViewById(R.id.show_tvoc_prompt_textview);
		mTvocPromptText.setTextColor(this.getResources().getColor(R.color.mearse_prompt_color));

		// 返回按钮
		mGoBackButton = (ImageButton) findViewById(R.id.id_ibt_synthetic_return);
		mGoBackButton.setVisibility(View.GONE);

		// -255 is the "no reading" sentinel. A later check that all five still hold it means the
		// measurement produced nothing.
		mTemperIntValue = -255;
		mPmValue = -255;
		mHumidValue = -255;
		mNoiseValue = -255;
		mGasValue = -255;

		mStopMeasureButton.setText(R.string.str_stop_measure);
		mShowTime.setText(R.string.string_electrocardio_synthetic_remind);
		mMeasureAdviceModleList = new ArrayList<MeasureAdvice>();

		mSpaceLineBottom = findViewById(R.id.measure_btn_space_line);
		mSpaceLineBottom.setVisibility(View.GONE);
	}



	/**
	 * 测量结束后按结果切换界面：没有测试结果时显示重新测量
	 */
	final void changeViewState() {
		mGoBackButton.setVisibility(View.VISIBLE);
		if(mTemperIntValue == -255 && mPmValue == -255 && mHumidValue == -255 && mNoiseValue == -255 && mGasValue == -255){
			mStopMeasureButton.setText(R.string.str_measure_again); // 变程重新测量样式
			mShowTime.setText(R.string.str_measure_failure_again);
			mSpaceLineBottom.setVisibility(View.GONE);
		}else{
			mSpaceLineBottom.setVisibility(View.VISIBLE);
			mMeasureAdviseButton.setVisibility(View.VISIBLE);
			mShareMeasureButton.setVisibility(View.VISIBLE);
			mStopMeasureButton.setVisibility(View.GONE);
		}
	}


	// Posts to the UI thread, so bus and timer callbacks can call it directly.
	final void clearAll() {
		runOnUiThread(new HideBarsRunnable(this));
	}

	/**
	 * 点击停止测量
	 */
	private void clickStopMeasure() {
		stopContentTimer();
		// Sets the last sync date from the current time, formatted and parsed back with the same
		// pattern. A ParseException is only logged and leaves the old date in place.
		String CT = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(CT);
			INSTANCE.setLastSyncDate(date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// 清空值
		clearAll();
		// 保存结果
		saveMeasureResult();
		INSTANCE.setSessionMode(1);
		// 停止测量
		requestNextSenser((byte) 19);
		changeViewState();
		BleServiceController.getInstance().stopDeviceDiscovery(this);
	}


	// Gives all five level buttons one shared grey outlined background and the "do not know" label
	// that saveMeasureResult later treats as "no reading".
	private void initLevelBtn() {

		int currentColor = Color.parseColor("#d4d4d4");

		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setStroke(2, currentColor);
		drawable.setColor(0xfff);

		mTemperBtn.setBackground(drawable);
		mTemperBtn.setTextColor(currentColor);

		mNoiseBtn.setBackground(drawable);
		mNoiseBtn.setTextColor(currentColor);

		mHumidityBtn.setBackground(drawable);
		mHumidityBtn.setTextColor(currentColor);

		mHarmfulGasBtn.setBackground(drawable);
		mHarmfulGasBtn.setTextColor(currentColor);

		mPmBtn.setBackground(drawable);
		mPmBtn.setTextColor(currentColor);

		mTemperBtn.setText(getResources().getString(R.string.string_do_not_know));
		mNoiseBtn.setText(getResources().getString(R.string.string_do_not_know));
		mHumidityBtn.setText(getResources().getString(R.string.string_do_not_know));
		mHarmfulGasBtn.setText(getResources().getString(R.string.string_do_not_know));
		mPmBtn.setText(getResources().getString(R.string.string_do_not_know));

	}


	/**
	 * 断开后重新连接设备
	 */
	private void repeatConnectDevice() {
		CommonUtil.stopServiceOf(this, ServiceGetBaoPeriodData.class);
		if (!mUUID_FAIL) {
			startReceiveRayData(mCurrentCommand);
			startTimeTask();
		} else {
			if (mRepeatPromotKey) {
				mRepeatPromotKey = false;
				BleServiceController.getInstance().stopDeviceDiscovery(this);
				showOneBtnDialog(R.string.string_bind_again, getResources().getString(R.string.string_determine));
			}
		}
		// A toast suggesting the user move closer is shown after more than 2 disconnects while
		// the scanned signal (deviceRssi) is below -75.
		if (mDisConnectNum > 2 && CommonUtil.deviceRssi < -75) {
			CommonUtil.showToast(this, getString(R.string.str_disconnect_keep_space));
		}

	}


	// Schedules SearchTimerTask once, 4000 ms from now. If stopContentTimer has already nulled
	// mContentTimer, the task is built but never scheduled.
	protected void startTimeTask() {
		task = new SearchTimerTask(this);
		if (mContentTimer != null) {
			mContentTimer.schedule(task, 1000 * 4);
		}
	}





	/**
	 * 请求不同的指令
	 * 
	 * @param currentCommand
	 */
	final void requestNextSenser(byte currentCommand) {
		BleLog.debug(TAG, "*********请求数据计时器");
		if (currentCommand != 0) {
			if (currentCommand == 19) {
				// 停止测量
				if (!mStopMeasure) {
					this.mCurrentCommand = currentCommand;
					new StopMeasureThread(this).start();
					mStopMeasure = true;
				}
			} else {
				this.mCurrentCommand = currentCommand;
				mTimer.schedule(new SendCommandTask(this), 3000L);
			}
		}
	}


	private void resetAll() {
		runOnUiThread(new ShowBarsRunnable(this));
	}


	/**
	 * 保存数据
	 */
	final void saveMeasureResult() {
		Log.e(TAG, "saveXXXXXXXXXXXXXXXXX");
		Date date = new Date();
		String currentTimeString = DateUtil.formatDate(date, "yyyy年MM月dd日 HH时mm分ss秒");
		mShowTime.setText("测试时间:" + currentTimeString);
		String doNotKnowString = getString(R.string.string_do_not_know);
		if (mTemperBtn.getText().toString().equals(doNotKnowString))
			mTemperIntValue = -255;
		if (mPmBtn.getText().toString().equals(doNotKnowString))
			mPmValue = -255;
		if (mHumidityBtn.getText().toString().equals(doNotKnowString))
			mHumidValue = -255;
		if (mNoiseBtn.getText().toString().equals(doNotKnowString))
			mNoiseValue = -255;
		if (mHarmfulGasBtn.getText().toString().equals(doNotKnowString))
			mGasValue = -255;

		if(mTemperIntValue == -255 && mPmValue == -255 && mHumidValue == -255 && mNoiseValue == -255 && mGasValue == -255){
			BleLog.error(TAG, "没有值 不应该保存**************");
		}else{
			BleLog.error(TAG, "保存数据中**************");
			mCurrentAddress = INSTANCE.getAddress();
			if (mCurrentAddress == null) {
				mCurrentAddress = getString(R.string.string_do_not_know);
			}
			// 保存记录
			BeanSQL_MeasureHistory bean = new BeanSQL_MeasureHistory();
			bean.setCity(mCurrentAddress);
			bean.setComfort(mComfortValue);
			bean.setHarm(mHarmValue);
			bean.setTime(currentTimeString);
			bean.setTemper(mTemperIntValue);
			bean.setPm(mPmValue);
			bean.setHumidity(mHumidValue);
			bean.setNoise(mNoiseValue);
			bean.setGas(mGasValue);
			bean.setUserid(INSTANCE.getUid());
			bean.setMobile_phone(INSTANCE.getMobile());
			if (INSTANCE.getAccountInfo().getDevicesn() != null)
				bean.setEnvbaoSn(INSTANCE.getAccountInfo().getDevicesn());
			else
				bean.setEnvbaoSn("");
			if (INSTANCE.getAccountInfo().getMcuno() != null)
				bean.setEnvbaoMcuid(INSTANCE.getAccountInfo().getMcuno());
			else
				bean.setEnvbaoMcuid("");
			bean.setLatitude(INSTANCE.getLatitude());
			bean.setLongitude(INSTANCE.getLongitude());

			bean.setStatus(2);
			UUID uuid = UUID.randomUUID();
			// The record id is the decimal text of a random UUID's int hash code, so it can start
			// with a minus sign.
			int hashCode = uuid.hashCode();
			bean.setMid(hashCode + "");
			long currentMillis = DateUtil.currentTime();
			// Update time is stored in whole seconds: for example, 1700000000123 ms becomes
			// 1700000000.
			bean.setUpdateTime(currentMillis / 1000);
			bean.setShareDetail("");
			bean.setPictureUrl("");
			bean.setPictureid("");
			MeasureHistoryDao.saveMeasureHistory(INSTANCE.getDatabase(), bean);
			// 上传
			MeasureUploader.getInstance().uploadMeasure(bean);
		}
	}

	/**
	 * 设置界面
	 * 
	 * @param levelModel
	 * @param textView
	 * @param unitView
	 * @param button
	 * @param progressBar
	 */
	final void setTextData(EnvModel levelModel, TextView textView, TextView unitView, Button button, ProgressBar progressBar) {
		progressBar.setVisibility(View.GONE);
		int currentColor = Color.parseColor(levelModel.color);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setStroke(2, currentColor);
		drawable.setColor(0xfff);
		textView.setTextColor(currentColor);
		if (levelModel.type == 1) {
			textView.setText(levelModel.celsius + "");
		} else {
			textView.setText(levelModel.rawValue + "");
		}
		button.setBackground(drawable);
		button.setTextColor(currentColor);
		button.setText(levelModel.levelStr);
		button.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
		if (unitView != null) {
			unitView.setVisibility(View.VISIBLE);
			unitView.setTextColor(currentColor);
		}
	}


	// Replaces any open dialog. The size comes from integer division: on a 1080×1920 display the
	// width is 1080/6*5 = 900 and the height is 1920/4*3 = 1440.
	final void showAdviceDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		AdviceAdapter adviceAdapter = null;
		if (mMeasureAdviceModleList.size() > 0) {
			adviceAdapter = new AdviceAdapter(this, mMeasureAdviceModleList);
		}

		mDialog = new Dialog(this, R.style.loading_dialog_style);
		DialogManager.getInstance().showAdviceDialog(mDialog, adviceAdapter);
		Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
		layoutParams.width = defaultDisplay.getWidth() / 6 * 5; // 宽度
		layoutParams.height = defaultDisplay.getHeight() / 4 * 3; // 高度
		mDialog.getWindow().setAttributes(layoutParams);
	}


	/**
	 * 显示一个Dialog
	 * 
	 * @param strID
	 *            提示文字
	 * @param leftInt
	 *            左按钮文字
	 * @param rightInt
	 *            右按钮文字
	 */
	final void showAlertDialog(final int strID, final int leftInt, final int rightInt) {
		stopContentTimer();
		// Timeouts arrive on timer threads, so the dialog is built on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (ActivityMeasureSynthetic.this != null && !mStopMeasure) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					mDialog = new Dialog(ActivityMeasureSynthetic.this, R.style.loading_dialog_style);
					mDialog.setCanceledOnTouchOutside(false);
					DialogManager.getInstance().showBasicDialog(mDialog, strID, mScanAgainClick, mStopClick, leftInt, rightInt);
					Display defaultDisplay = getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
					// With integer division, 1080 px gives 1080/4*3 = 810.
					layoutParams.width = defaultDisplay.getWidth() / 4 * 3; // 宽度
					mDialog.getWindow().setAttributes(layoutParams);
				}
			}
		});
	}


	private void showOneBtnDialog(final int id, final String string) {
		runOnUiThread(new ShowLoadingDialogRunnable(this, id, string));
	}


	// A command of 0 becomes 18 on both INSTANCE and the application before the data service
	// starts, so the service never starts with status 0 here.
	final void startReceiveRayData(int currentCommand) {
		if (currentCommand == 0) {
			currentCommand = 18;
			INSTANCE.setAppStatus(18);
		}
		ApplicationHealth.getInstance().setAppStatus(currentCommand);
		CommonUtil.startServiceOf(this, ServiceGetBaoPeriodData.class);
	}

	// A cancelled java.util.Timer accepts no further tasks, so the field is nulled and
	// tell_device_begin_is creates a new one.
	private void stopContentTimer() {
		if (mContentTimer != null) {
			mContentTimer.cancel();
			mContentTimer.purge();
			mContentTimer = null;
		}
	}

	// Stops the data service and then switches the buttons on the UI thread, because this is
	// called from bus events.
	final void stopServiceAndChangeButton() {
		CommonUtil.stopServiceOf(this, ServiceGetBaoPeriodData.class);
		runOnUiThread(new ChangeViewStateRunnable(this));
	}


	/**
	 * 通知设备开始测量，并启动搜索计时
	 */
	private void tell_device_begin_is() {
		List<BleDevice> buildEntryList = INSTANCE.buildEntryList();
		if (buildEntryList != null && buildEntryList.size() != 0) {
			mCurrentCommand = 18;
			INSTANCE.setAppStatus(mCurrentCommand);
			whenCallOnCreate(this, mCurrentCommand);
		}

		mContentTimer = new Timer();
		mSearchNumber = 0;
		startTimeTask();
		mConnected = false;
		mDisConnectNum = 0;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			Uri uri = null;
			Intent intent = new Intent(this, ActivityShowCameraPicture.class);
			// Request code 2 carries a picked image URI in the result intent. Code 3 looks up a
			// file name stored under key_picture_file_name, adds that file to the media store, and
			// triggers a media scan before opening the picture screen.
			if (requestCode == 2) {
				// 得到图片的全路径
				uri = data.getData();
				if (uri != null) {
					intent.putExtra("SELECT", true);
					intent.putExtra("URI", uri.toString());
					intent.putExtra("ADDRESS", mCurrentAddress);
					startActivity(intent);
				} else {
					Toast.makeText(this, "图片选择异常，重新选择！", 1000).show();
				}
			} else if (requestCode == 3) {
				AppPrefs mAppPrefs = AppPrefs.getInstance(getBaseContext());
				String value = mAppPrefs.getValue("key_picture_file_name");
				BleLog.debug(TAG, "picture name:" + value);
				File file = new File(CommonUtil.envDirectory + value);
				if (file.exists()) {
					BleLog.debug(TAG, "picture Name:" + file.getAbsolutePath());
					try {
						Uri uri2 = Uri
								.parse(MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), null, null));
						if (uri2 != null) {
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri2));
							intent.putExtra("SELECT", false);
							intent.putExtra("PICTURE_PATH", CommonUtil.envDirectory + CommonUtil.envDataFileName);
							intent.putExtra("ADDRESS", mCurrentAddress);
							startActivity(intent);
						} else {
							Toast.makeText(this, "图片选择异常，重新选择！", 1000).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "图片不存在", 1000).show();
					BleLog.debug(TAG, "picture path :" + CommonUtil.envDirectory + value);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		Log.d(TAG, "back");
		if (mStopMeasure) {
			this.finish();
		} else {
			CommonUtil.showErrorCodeToast(this, R.string.str_please_stop_befor_exit);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_goback_measure:
			// Advice needs all five readings, while sharing below needs only one.
			if(mTemperIntValue != -255 && mPmValue != -255 && mHumidValue != -255 && mNoiseValue != -255 && mGasValue != -255){
				showAdviceDialog();
			}else{
				CommonUtil.showErrorCodeToast(this, R.string.str_can_not_advice);
			}

			break;
		case R.id.id_stop_measure:
			// The mode is read from the button's own label: the "measure again" text set by
			// changeViewState starts a new cycle, and any other text stops the measurement.
			if (mStopMeasureButton.getText().toString().equals(getResources().getString(R.string.str_measure_again))) {
				resetAll();
				// A fresh Timer is set up for command scheduling before the search restarts.
				mTimer = new Timer();
				mStopMeasure = false;
				CommonUtil.enableBluetooth();
				tell_device_begin_is();
				mStopMeasureButton.setText(R.string.str_stop_measure);
				mShowTime.setText(R.string.string_electrocardio_synthetic_remind);
				mGoBackButton.setVisibility(View.GONE);
			} else {
				clickStopMeasure();
			}
			break;

		case R.id.id_share_measure:
			if(mTemperIntValue == -255 && mPmValue == -255 && mHumidValue == -255 && mNoiseValue == -255 && mGasValue == -255){
				CommonUtil.showErrorCodeToast(this, R.string.str_can_not_share);
			}else{
				WindowManager.LayoutParams params = getWindow().getAttributes();
				// Dims the window to 70% alpha while the share popup is open; PopupDismissListener
				// handles its dismissal.
				params.alpha = 0.7f;
				getWindow().setAttributes(params);
				mPopupName = new SharePopupWindow(this, mSelectPictureListener, mTakePhotoListener);
				mPopupName.setOnDismissListener(new PopupDismissListener(this));
				mPopupName.showAtLocation((View) findViewById(R.id.id_share_measure), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}

			break;
		}
	}


	View.OnClickListener mSelectPictureListener = new PickPictureClickListener(this);

	View.OnClickListener mTakePhotoListener = new TakePhotoClickListener(this);

	// These two listeners are the buttons of the alert built in showAlertDialog.
	View.OnClickListener mScanAgainClick = new RestartClickListener(this);

	View.OnClickListener mStopClick = new StopClickListener(this);

	View.OnClickListener mOKClick = new GoHomeClickListener(this);


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Subscribe
	public void onControl(DiscoveryServiceEvent event) {
		final int type = event.getType();
		final byte[] data = event.getData();
		switch (type) {
		case 1031: {
			Log.e(TAG, "可以开始要数据了");
			stopContentTimer();
			// Command 5 is sent after the 3-second delay in requestNextSenser.
			mCurrentCommand = 5;
			INSTANCE.setAppStatus(mCurrentCommand);
			requestNextSenser(mCurrentCommand);
			break;
		}
		case 1000: {
			BleLog.error(TAG, "实时数据返回");
			mTrySum = 0;
			// EnvLevelFactory turns the raw bytes into a Message, and mHandler processes it.
			Message msg = EnvLevelFactory.toMessage(data);
			mHandler.sendMessage(msg);
			break;
		}
		case 1005: {
			Log.e(TAG, getString(R.string.string_scan_no_device));
			CommonUtil.stopServiceOf(this, ServiceGetBaoPeriodData.class);
			showAlertDialog(R.string.string_scan_no_device, R.string.str_stop_measure, R.string.string_scan_ble_again);
			break;
		}
		case 117: {
			Log.e(TAG, "uuid error");
			mUUID_FAIL = true;
			clearAll();
			CommonUtil.showErrorCodeToast(this, R.string.string_bind_again);
			stopServiceAndChangeButton();
			break;
		}
		case 1006: {

			Log.e(TAG, "发送命令超时" + mTrySum);

			if (!INSTANCE.getBluetoothAdapter().isEnabled()) {
				stopServiceAndChangeButton();
				clearAll();
				CommonUtil.showErrorCodeToast(this, R.string.string_ble_close);
			} else {
				// The first four timeouts resend the current command. The fifth, with no reading
				// in between, shows the timeout dialog instead; a reading resets the count.
				mTrySum++;
				if (mTrySum < 5) {
					requestNextSenser(mCurrentCommand);
				} else {
					showAlertDialog(R.string.string_time_out_three, R.string.str_stop_measure, R.string.string_scan_ble_again);
				}
			}
			break;
		}
		case 1032: {
			Log.e(TAG, "返回电量成功 ");
			// Little-endian 16-bit value from bytes 3 and 4: for example, data[3]=0x10 and
			// data[4]=0x02 give 0x0210 = 528.
			int power = (data[3] & 0xff) | (data[4] << 8);
			runOnUiThread(new ShowPowerRunnable(this, power));

			break;
		}
		case 1034: {
			Log.e(TAG, "设备处于未绑定状态，请重新绑定！");
			if (mRepeatPromotKey) {
				mRepeatPromotKey = false;
				BleServiceController.getInstance().stopDeviceDiscovery(this);
				showOneBtnDialog(R.string.string_no_deivce, getResources().getString(R.string.string_determine));
			}
			break;
		}
		case 1033: {
			Log.e(TAG, "停止综合测量");
			BleLog.error(TAG, "停止综合测量");
			stopServiceAndChangeButton();

			// The device has confirmed the stop, so the buttons switch and the shared tear-down
			// runs.
			whenCallOnDestroy(this);
			break;
		}
		default:
			break;
		}

	}

	// Counts disconnects since the last reset. tell_device_begin_is and the branches for more than
	// 5 disconnects set it back to 0.
	int mDisConnectNum = 0;
	boolean mConnected = false;

	@Subscribe
	public void onDiscoveryService(ConnectionEvent event) {
		switch (event.getStatus()) {
		case 0: { // 连接断开
			// Example: with an RSSI of -80, disconnects 1 to 5 each call repeatConnectDevice, and
			// the sixth restarts the data service and resets the count.
			mDisConnectNum = mDisConnectNum + 1;
			Log.e(TAG, getString(R.string.string_device_dis_connected) + "  mDisConnectNum:" + mDisConnectNum + "  信号：" + CommonUtil.deviceRssi);
			// More than 5 disconnects (the 6th) resets the counter. If deviceRssi, logged as the
			// signal, is below -75, the data service is restarted. Otherwise the code reconnects
			// when any reading or a power value has arrived, and asks for a rebind when none has.
			if (mDisConnectNum > 5 && CommonUtil.deviceRssi < -75) {
				mDisConnectNum = 0;
				CommonUtil.showToast(this, getString(R.string.string_try_again));
				CommonUtil.stopServiceOf(this, ServiceGetBaoPeriodData.class);
				startReceiveRayData(mCurrentCommand);
				mConnected = false;
			} else if (mDisConnectNum > 5 && CommonUtil.deviceRssi >= -75) {
				boolean connectFail = false;
				if ((mPower.getVisibility() == View.GONE || mPower.getText() == null || mPower.getText().toString().equals(""))) {
					connectFail = false;
				} else {
					connectFail = true;
				}
				if (mTemperIntValue != -255 || mPmValue != -255 || mHumidValue != -255 || mNoiseValue != -255 || mGasValue != -255
						|| connectFail) {
					repeatConnectDevice();
				} else {
					if (mRepeatPromotKey) {
						mRepeatPromotKey = false;
						BleServiceController.getInstance().stopDeviceDiscovery(this);
						showOneBtnDialog(R.string.string_bind_again, getResources().getString(R.string.string_determine));
					}
				}
				mDisConnectNum = 0;
			} else {
				repeatConnectDevice();
			}
			break;
		}
		case 2: { // 已连接
			Log.e(TAG, getString(R.string.string_connected));
			// A connection cancels the pending search task. The toast appears only on the first
			// connection after mConnected was last reset.
			stopContentTimer();
			if (!mConnected) {
				mConnected = true;
				CommonUtil.showErrorCodeToast(this, R.string.string_device_connected);
			}
			break;
		}

		default:
			break;
		}
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only stored here; onCreate has already read the same bundle.
		this.mSavedInstanceState = savedInstanceState;
		BleLog.debug(TAG, "onRestoreInstanceState ***********" + mSavedInstanceState);
	}


	@Override
	protected void onResume() {
		super.onResume();
		BleLog.debug(TAG, "onResume 1mCurrentCommand ***********" + mCurrentCommand);
		try {
			// The account token is hex-decoded before the ping. Any exception, including a decode
			// failure, is only printed.
			ServerApi.ping(mFinalHttp, MessageUtil.fromHex(INSTANCE.getAccountToken()), mPingServerReturnCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		BleLog.debug(TAG, "onSaveInstanceState ***********" + mCurrentCommand + "  mCurrentAddress:" + mCurrentAddress);
		// Saved so that onCreate can tell, after recreation, whether to restart the search
		// (command 18) or resume receiving.
		outState.putByte("mCurrentCommand", mCurrentCommand);
		outState.putString("mCurrentAddress", INSTANCE.getAddress());
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if (mPopupName != null && mPopupName.isShowing()) {
			mPopupName.dismiss();
		}
		stopContentTimer();
		// Sends the stop only if the user has not already stopped. Resetting mStopMeasure and the
		// command to 0 afterwards leaves the application status at 0 for the next screen.
		requestNextSenser((byte) 19);
		mStopMeasure = false;
		mCurrentCommand = 0;
		ApplicationHealth.getInstance().setAppStatus(mCurrentCommand);
		whenCallOnDestroy(this);
		BleLog.debug(TAG, "onDestroy+++++++++++++++++++");
	}


	public void onclick_go_back(View v) {
		this.finish();
	}

	public void onclick_help(View v) {
		Intent intent = new Intent(this, ActivityMeasureHelp.class);
		this.startActivity(intent);
	}

}
