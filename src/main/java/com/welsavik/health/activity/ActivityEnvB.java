/*
 * Binds an environment device over BLE while an animated hint plays. onCreate restarts and binds
 * the GATT service, registers on the low-level bus and starts a scan. Bus events then drive the
 * steps in order. A scanned device of the right type with status 0 stops the scan and starts a
 * GATT connection. A connect schedules a timeout task. A reply that passes the protocol check
 * cancels that timer, saves MAC, SN and MCU id to the account and sends the binding to the server.
 * Leaving through goback or onDestroy cancels the timer, stops discovery and, if registered,
 * leaves the bus and unbinds.
 */
package com.welsavik.health.activity;

import com.valnobex.android.BleEventAdapter.BleLowLevelBus;
import com.valnobex.android.BleEventAdapter.BleServiceController;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.sql.bean.BeanSQLAccountInfo;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountInfoDao;
import com.welsavik.health.sql.dao.AccountStatusDao;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleProtocol;
import com.welsavik.health.util.BleUtils;
import com.welsavik.health.util.CommonUtil;
import com.valnobex.android.BleEventAdapter.service.gatt.BaoGattService;
import com.valnobex.android.BleEventAdapter.service.gatt.LocalBinder;
import cn.common.util.ActivityUtil;

import valbeno.message.MessageUtil;
import valbeno.message.Messages.ResponseMessage;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;

@SuppressLint("ShowToast")
public class ActivityEnvB extends ActivityHealth {

	protected static final String TAG = "ActivityEnvB";
	
	/**
	 * Read once when the screen is built; onResume checks it to prompt for Bluetooth.
	 */
	private BluetoothAdapter mBluetoothAdapter   = ApplicationHealth.getInstance().getBluetoothAdapter();

	private int REQUEST_ENABLE_BT= 1;
	
	/**
	 * register sets this to 1 and unRegister back to 2, so repeated calls neither register on the
	 * bus twice nor unbind twice.
	 */
	private int m_register_status = 2;// 反注册状态(1表未反注册,2 表已经反注册)
	
	BluetoothDevice mDevice;
	BaoGattService mBaoService;
	
	ImageView mBDPointImgView;
	private ImageView mBangDingHandImgView;
	TextView mStatus,mBindDeviceMac,mLoading;
	Button mTryAgainBtn,mCancleBtn;
	/**
	 * mMac stays null until a matching device is found; onScanning reads that to decide whether to
	 * show the scan-timeout message.
	 */
	String mMac,mDeviceMCUID,mDeviceSN;
	
	LinearLayout mTryAgainLayout;
	/**
	 * Passed to SetAccountDeviceTask.execute from saveInfo.
	 */
	AjaxCallBack<ResponseMessage> mSetAccountDeviceCallBack = new UpdateUserInfoCallback(ActivityEnvB.this);

	Handler mHandAnimationHander = new Handler();
	/**
	 * goback clears this when the screen is left.
	 */
	boolean mStartAnimation = true;
	int mPointLightNum = 0,mTryCount = 0;
	
	/**
	 * Uses runOnUiThread, so it can be called from any thread, including bus handlers and timer
	 * tasks.
	 */
	private void changeStatus(final int str_id) {
		runOnUiThread(new StatusTextRunnable(this, str_id));
	}
	
	private void changeView() {
		runOnUiThread(new ShowBindDoneRunnable(this));
	}
		
	/**
	 * mBaoService is null until this binding connects and again after it disconnects; both BLE
	 * handlers below call it.
	 */
	public ServiceConnection mBaoConn = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBaoService = ((LocalBinder) service).getService();
		}

		public void onServiceDisconnected(ComponentName name) {
			mBaoService = null;
		}
	};
	
	/**
	 * Hex of reply bytes 11 to 18. A reply shorter than 19 bytes gives an empty string.
	 */
	private String getDeviceMCUID(byte[] read_value) {
		String device_mcuID = "";
		if (read_value.length >= 19){//回复的长度
			byte[] device_mcuID_byte = new byte[8];
			// With a 19-byte reply, indices 11 to 18 fill slots 0 to 7 of the id.
			for (int i = 11; i < 19 ; i++)
				device_mcuID_byte[i - 11] = read_value[i];
			device_mcuID = MessageUtil.toHex(device_mcuID_byte);
		}
		return device_mcuID;
	}
	
	/**
	 * Decodes reply bytes 3 to 10 as UTF-8. A reply shorter than 11 bytes, or a decoding failure,
	 * gives an empty string; an 11-byte reply yields exactly 8 bytes of SN.
	 */
	private String getDeviceSN(byte[] read_value) {
		String device_sn = "";
		if (read_value.length >= 11) {//回复的长度
			byte[] device_sn_byte = new byte[8];
			int index = 0;
			for (int i = 3; i < 11; i++) {
				device_sn_byte[index] = read_value[i];
				index ++;
			}
			try {
				device_sn = new String(device_sn_byte,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return device_sn;
	}
	
	private void register() {
		// The running service is stopped and the application's own binding dropped, so the binding
		// below, with BIND_AUTO_CREATE, starts a fresh service for this screen.
		Intent stop_intent = new Intent(ActivityEnvB.this, BaoGattService.class);
		stopService(stop_intent);
		ApplicationHealth.getInstance().unbindBaoService();
		Intent gatt_service_intent = new Intent(this, BaoGattService.class);
		// 绑定连接Service
		bindService(gatt_service_intent, mBaoConn, Context.BIND_AUTO_CREATE);
		// 注册BUS
		if (m_register_status == 2) {
			// 注册总线事件BUS
			BleLowLevelBus.getInstance().register(this);
			BleServiceController.getInstance().startDeviceDiscovery(this);
			m_register_status = 1;
		}
	}
	
	/**
	 * Writes the MAC found in the scan, bind state 1, and the SN and MCU id from the same reply
	 * into the current user's account. If no account row exists nothing is written, but the server
	 * task still starts.
	 */
	private void saveInfo(byte[] read_value) {
		BeanSQLAccountInfo account_info = AccountInfoDao.getAccountInfo(INSTANCE.getDatabase(), INSTANCE.getUid());
		if (account_info != null) {	
			// 设备MAC地址
			account_info.setDeviceIdEnvbao(mMac);
			// 环境包绑定状态
			account_info.setDevice_envbao_bind_state(1);
			// 设备SN
			mDeviceSN = getDeviceSN(read_value);
			account_info.setDevicesn(mDeviceSN);
			BleLog.error(TAG, mDeviceSN);
			// 设备MCUID
			mDeviceMCUID = getDeviceMCUID(read_value);
			BleLog.error(TAG, mDeviceMCUID);
			account_info.setMcuno(mDeviceMCUID);
			AccountInfoDao.updateAccountInfo(INSTANCE.getDatabase(), account_info);
		}
		// AsyncTask.execute has to be called on the UI thread, so the task is started through
		// runOnUiThread.
		runOnUiThread(new Runnable() {//启动发送同步数据
			public void run() {
				new SetAccountDeviceTask().execute(mSetAccountDeviceCallBack);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE.addActivity(this);
		setContentView(R.layout.layout_activity_envb);
		Intent activity_intent = getIntent();
		// In goback this flag decides whether a finished bind marks the account logged in and
		// opens the menu.
		mGoMy = activity_intent.getBooleanExtra("mGoMy", false);
		mStatus = (TextView) findViewById(R.id.show_status_banding_text);
		mBindDeviceMac = (TextView) findViewById(R.id.show_banded_device_text);
		mTryAgainBtn = (Button) findViewById(R.id.try_to_again_btn);
		mBangDingHandImgView = (ImageView) findViewById(R.id.imageview_bangding_hand);
		mBDPointImgView = (ImageView) findViewById(R.id.imageview_bangding_point);
		mCancleBtn = (Button) findViewById(R.id.cancle_btn);
		mLoading = (TextView) findViewById(R.id.show_loading);
		mTryAgainLayout = (LinearLayout) findViewById(R.id.try_to_again_layout);
		
		// Retry starts disabled and its layout hidden.
		mTryAgainBtn.setEnabled(false);
		mTryAgainBtn.setTextColor(Color.GRAY);
		
		mTryAgainLayout.setVisibility(View.GONE);
		
		// The hand slides along x from the screen width to 0 in 1000 ms.
		mAnimationSet = new AnimationSet(true);
		TranslateAnimation tanslate_animate = new TranslateAnimation(Animation.ABSOLUTE, ApplicationHealth.getInstance().getScreenWidth(), Animation.ABSOLUTE, 0, Animation.ABSOLUTE,0, Animation.ABSOLUTE, 0);
		mAnimationSet.addAnimation(tanslate_animate);
		mAnimationSet.setDuration(1000);
		startWaitpointAnimation();
		register();
		startAnimation();
	}

	private AnimationSet mAnimationSet;

	@Override
	public void onResume() {
		super.onResume();
		// Asks the system to turn Bluetooth on, on every resume while it is off.
		if (!mBluetoothAdapter.isEnabled()) {
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),REQUEST_ENABLE_BT);
		}
	}
	
	@Override
	public void onBackPressed() {
		goback(this);
		super.onBackPressed();
	}

	/**
	 * Cancels the timeout, then, unless mGoMy is set, checks the cancel button. When it reads
	 * str_over, the first local status for the user is set to 200, made current and saved, and the
	 * menu opens. Finally the animation is stopped, everything is unregistered and the screen
	 * finishes.
	 */
	protected void goback(Activity activity) {
		Log.d(TAG, "go-----back");
		if(mTimer!=null){
			mTimer.purge();
			mTimer.cancel();
		}
		if(!mGoMy && mCancleBtn.getText().equals(getResources().getString(R.string.str_over))){
			List<BeanSQLAccountStatus> account_statuss = AccountStatusDao.listByUserId(mDB, INSTANCE.getUid());//本地帐号状态
			if (null != account_statuss && account_statuss.size() > 0) {
				BeanSQLAccountStatus account_status = account_statuss.get(0);
				account_status.setStatus(200);
				INSTANCE.setAccountStatus(account_status);
				AccountStatusDao.updateAccountStatus(mDB, account_status);
			}
			ActivityUtil.startActivity(activity, new Intent("action.to.activity.menu"));
		}
		mStartAnimation = false;
		unRegister();
		activity.finish();
	}
	
	private Timer mTimer;

	/**
	 * A screen the system destroys (a rotation, say) lets go of the bus, the service and the timer
	 * as leaving it does.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unRegister only unregisters and unbinds while m_register_status is 1, so a call after
		// goback repeats just the timer cancel and the discovery stop.
		unRegister();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Subscribe
	public void onCharacteristicChanged(com.valnobex.android.BleEventAdapter.events.CharacteristicChangedEvent characteristicChangedEvent) {
		BluetoothGattCharacteristic characteristic = characteristicChangedEvent.getCharacteristic();
		byte[] read_value = characteristic.getValue();
		// The reply bytes are formatted as text and split on commas for BleProtocol's check.
		String str = BleUtils.formatBytes(read_value);
		BleLog.debug(TAG,getString(R.string.string_bind_suc));
		if (BleProtocol.checkSendUuidReply(str.split(","))) {// 绑定成功
			BleLog.error(TAG,getString(R.string.string_bind_suc));
			// Cancelling here keeps the timeout task from firing after a successful bind.
			if(mTimer!=null){
				mTimer.cancel();
			}
			changeStatus((R.string.string_bind_suc));
			changeView();
			saveInfo(read_value);
		} else {
			BleLog.error(TAG,getString(R.string.string_bind_fail));
			changeStatus((R.string.string_bind_fail));
		}
	}

	// The hand slides in, then the point shows and blinks six times, then the hand again, until
	// the screen is left.
	private final Runnable mAnimationTask = new PointImageShowRunnable(this);

	final Runnable mAnimationHandTask = new StartAnimationRunnable(this);

	final Runnable mAnimationPointTask = new PointLightBlinkRunnable(this);
	
	@Subscribe
	public void onDiscoveredDevice(com.valnobex.android.BleEventAdapter.events.DiscoveredDevicesEvent discoveredDeviceEvent) {
		byte[] scan_daata = discoveredDeviceEvent.getScanRecord();
		// Indices 7 and 8 are read below, so a record shorter than 9 bytes is ignored.
		if (scan_daata == null || scan_daata.length < 9) {
			return;
		}
		byte result_mode = scan_daata[7];
		byte result_status = scan_daata[8];
		Log.e(TAG, "type--->" + result_mode + "/////" + result_status);
		mDevice = discoveredDeviceEvent.getDevice();
		if (mDevice != null) {
			String address = mDevice.getAddress();
			// A device is taken only as typeBao with status 0. Its address is kept in mMac,
			// which also keeps the scan-timeout message from showing later.
			if (result_mode == BleUtils.typeBao && result_status == 0) {
				BleLog.error(TAG,"discovered device->" + mDevice.getName() + "-->" + address+ "  device->type " + result_mode + " band "+ result_status);
				mMac =address;
				BleServiceController.getInstance().stopDeviceDiscovery(this); // 停止扫描
				// The user id, decoded from hex, is given to the service before the GATT
				// connection starts.
				mBaoService.setmUid(  MessageUtil.fromHex(INSTANCE.getUid()));
				BleServiceController.getInstance().setDevice(mDevice);
				BleServiceController.getInstance().startGattService(this,mDevice,BleUtils.typeBao);
			}
		}
	}
	
	/**
	 * Undoes register, then cancels any timeout and stops discovery whatever the registration
	 * state.
	 */
	private void unRegister() {
		if (m_register_status == 1) {
			BleLowLevelBus.getInstance().unregister(this);
			m_register_status = 2;
			unbindService(mBaoConn);
		}
		if(mTimer!=null){
			mTimer.cancel();
		}
		BleServiceController.getInstance().stopDeviceDiscovery(this);
	}

	@Subscribe
	public void onDiscoveryService(com.valnobex.android.BleEventAdapter.events.ConnectionEvent connection_event) {
		int status = connection_event.getStatus();
		switch (status) {
		case BluetoothProfile.STATE_CONNECTED: // 已连接
			BleLog.error(TAG,getString(R.string.string_connected));
			// The uid is set again on each connect, and each connect creates a new Timer for the
			// timeout.
			mBaoService.setmUid(MessageUtil.fromHex(INSTANCE.getUid()));
			changeStatus(R.string.string_connected);
			mTimer = new Timer();
			startTimeTask(mTimer);
			break;
		case BluetoothProfile.STATE_DISCONNECTED: // 已断开
			BleLog.error(TAG,getString(R.string.string_disconnected));
			changeStatus(R.string.string_disconnected);
			break;
		}
	}
	
	@Subscribe
	public void onScanning(com.valnobex.android.BleEventAdapter.events.ScanningEvent scanning_event) {
		int status = scanning_event.getState();
		switch (status) {
		case 3:
			// 3.扫描超时
			BleLog.error(TAG,getString(R.string.string_scan_no_device) + "  mMac:" + mMac);
			// A device already matched keeps the timeout message from replacing its status.
			if (mMac == null) {
				changeStatus(R.string.string_scan_no_device);
			}
			break;
		}
	}

	public void press_to_cancle(View view) {
		goback(ActivityEnvB.this);
	}
	
	/**
	 * Restarts discovery from scratch and returns the screen to its scanning look, hiding the
	 * retry controls.
	 */
	public void press_to_try_again(View view) {
		BleServiceController.getInstance().stopDeviceDiscovery(ActivityEnvB.this); // 停止扫描
		BleServiceController.getInstance().startDeviceDiscovery(ActivityEnvB.this); // 再次 开始扫描
		mLoading.setVisibility(View.VISIBLE);
		startWaitpointAnimation();
		changeStatus(R.string.string_scaning);
		mTryAgainBtn.setTextColor(Color.GRAY);
		mTryAgainBtn.setEnabled(false);
		mTryAgainBtn.setVisibility(View.GONE);
		mTryAgainLayout.setVisibility(View.GONE);
	}
	
	private void startWaitpointAnimation(){
		// Fades from 0.1 to 1.0 in 1000 ms; 20 repeats make 21 runs, about 21 seconds.
		Animation pointAnimation = new AlphaAnimation(0.1f, 1.0f);
		pointAnimation.setDuration(1000);
		pointAnimation.setRepeatCount(20);
		pointAnimation.setRepeatMode(Animation.RESTART);
		mLoading.startAnimation(pointAnimation);
	}
	
	protected void waitToGoBack(Activity activity) {
		new AccountStatusSaveThread(this).start();
	}
	
	/**
	 * The hand slides in, and 3000 ms later mAnimationTask continues the cycle.
	 */
	final void startAnimation() {
		mBangDingHandImgView.setVisibility(View.VISIBLE);
		mBangDingHandImgView.startAnimation(mAnimationSet);
		mHandAnimationHander.postDelayed(mAnimationTask, 3000);
	}
	
	/**
	 * Sends the binding to the server off the UI thread; the reply goes to the callback given.
	 */
	private class ResponseAsyncTask extends AsyncTask<AjaxCallBack<ResponseMessage>, Void, Void> {
		@Override
		protected Void doInBackground(AjaxCallBack<ResponseMessage>... callBacks) {
			// The runnable's run is called directly, so its work happens on the AsyncTask's worker
			// thread.
			new SetAccountDeviceRunnable(ActivityEnvB.this).run();
			return null;
		}
	}

	private class SetAccountDeviceTask extends ResponseAsyncTask{
		@Override
		public void onPreExecute() {
			// onPreExecute runs on the UI thread, so the label changes before the background work
			// starts.
			changeStatus(R.string.string_send_bangding_info_to_server);
		}
	}
		
	/**
	 * The task runs once, CommonUtil.scanTimeout after the connect unless the bind reply cancels
	 * it: the first four timeouts connect again, later ones relabel the cancel button.
	 */
	protected void startTimeTask(Timer timer) {
		// A new task is built each time because a TimerTask can be scheduled only once. With a
		// null timer nothing is scheduled.
		task = new TryCountTimerTask(this);
		if (timer != null) {
			timer.schedule(task, CommonUtil.scanTimeout);
		}
	}
}
