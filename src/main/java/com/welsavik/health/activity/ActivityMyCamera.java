/*
 * Shows a live camera preview overlaid with the latest environment readings. The user can capture
 * a frame and share a screenshot of the whole layout with a text summary. onCreate binds views and
 * listeners, fills in the readings via setLastData, and reads the device model in getInfo.
 * onResume then opens and configures the camera in initCamera and onPause releases it, so the
 * camera is held only while the screen is in the foreground. Capture freezes the picture, cancel
 * restarts the preview, and OK saves the layout's drawing cache to a file and opens the share
 * dialog.
 */
package com.welsavik.health.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;
import com.welsavik.health.view.MyCameraSurfaceView;

import java.util.List;

/**
 * 自定义相机<br>
 * 1 截图<br>
 * 2 分享<br>
 * 
 */
@SuppressLint("NewApi")
public class ActivityMyCamera extends ActivityHealth implements View.OnClickListener {

	private final String TAG = getClass().getSimpleName();
	RelativeLayout mLayoutCamera;
	private Button mBtnCameraCapture = null;
	private Button mBtnCameraCancel = null;
	private Button mBtnCameraOK = null;
	private Camera mCamera = null;
	private Camera.Parameters mCameraParameters;

	MyCameraSurfaceView mMySurfaceView = null;

	/**
	 * Screen size from the application object, compared with the camera's preview sizes in
	 * initCamera.
	 */
	private float mScreenX;
	private float mScreenY;

	/**
	 * Device model string, set by getInfo during onCreate, which runs before onResume calls
	 * initCamera and reads it.
	 */
	private String mTeleType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mycamera);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenX = ApplicationHealth.getInstance().getScreenWidth();
		mScreenY = ApplicationHealth.getInstance().getScreenHeight();

		BleLog.debug(TAG, "width:" + mScreenX + "   height:" + mScreenY);

		initview();
		buildListener();
		setLastData();
		getInfo();
	}

	/**
	 * 初始化控件
	 */
	private void initview() {

		mLayoutCamera = (RelativeLayout) findViewById(R.id.linearlayout_camera);

		mBtnCameraCapture = (Button) findViewById(R.id.camera_capture);
		mBtnCameraOK = (Button) findViewById(R.id.camera_ok);
		mBtnCameraCancel = (Button) findViewById(R.id.camera_cancel);

		mMySurfaceView = (MyCameraSurfaceView) findViewById(R.id.camera_surfaceview);

		mLoactionText = (TextView) findViewById(R.id.location_textview);
		mTimeText = (TextView) findViewById(R.id.time_textview);

		mTemperatureBtn = (Button) findViewById(R.id.show_status_tem_btn);
		mTemperatureText = (TextView) findViewById(R.id.text_temperatrue_result);
		mTemperTextUnit = (TextView) findViewById(R.id.id_temp_unit);

		mHumidityText = (TextView) findViewById(R.id.text_humidity_result);
		mHumidityTextUnit = (TextView) findViewById(R.id.id_humidity_unit);
		mHumidityBtn = (Button) findViewById(R.id.show_status_humidity_btn);

		mPMText = (TextView) findViewById(R.id.text_pm_result);
		mPMBtn = (Button) findViewById(R.id.show_status_pm_btn);

		mNoiseText = (TextView) findViewById(R.id.text_noise_result);
		mNoiseUnit = (TextView) findViewById(R.id.id_noise_unit);
		mNoiseBtn = (Button) findViewById(R.id.show_status_noise_btn);

		mHarmGasText = (TextView) findViewById(R.id.text_tvoc_result);
		mHarmGasBtn = (Button) findViewById(R.id.show_status_tvoc_btn);
	}

	/**
	 * 监听
	 */
	private void buildListener() {
		mBtnCameraCapture.setOnClickListener(this);
		mBtnCameraOK.setOnClickListener(this);
		mBtnCameraCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_capture:
			// After the capture request, the capture button is hidden and OK and cancel are shown
			// until one of them is tapped.
			mCamera.takePicture(null, null, mPictureCallback);
			mBtnCameraCapture.setVisibility(View.INVISIBLE);
			mBtnCameraOK.setVisibility(View.VISIBLE);
			mBtnCameraCancel.setVisibility(View.VISIBLE);
			break;
		case R.id.camera_cancel:
			// Clears the layout background and shows the surface again, then restarts the preview,
			// which takePicture stops.
			mLayoutCamera.setBackground(null);
			mMySurfaceView.setVisibility(View.VISIBLE);
			mCamera.startPreview();
			mBtnCameraCapture.setVisibility(View.VISIBLE);
			mBtnCameraOK.setVisibility(View.INVISIBLE);
			mBtnCameraCancel.setVisibility(View.INVISIBLE);
			break;
		case R.id.camera_ok:
			// The drawing cache renders the whole layout, preview area plus reading overlays, into
			// one bitmap. It can be null, which leads to the failure toast below.
			mLayoutCamera.buildDrawingCache();
			Bitmap bitmap = mLayoutCamera.getDrawingCache();
			if (bitmap != null) {
				// The image is saved under a fixed file name, so each share overwrites the
				// previous file. The share path is the directory plus that same name.
				CommonUtil.saveBitmap(CommonUtil.envDataFileName, bitmap);
				mPictureNameToShare = CommonUtil.envDataFileName;
				ShareSDK.initSDK(this);
				OnekeyShare oks = new OnekeyShare();
				oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
				oks.setText(getShareString());
				oks.setTitle(getString(R.string.app_name));
	            oks.setImagePath(CommonUtil.envDirectory + CommonUtil.envDataFileName);
				oks.setmHandlerToResult(mShareHandler);
				oks.show(this);
			} else {
				CommonUtil.showToast(this, getString(R.string.string_get_img_fail));
			}

			break;
		}
	}

	/**
	 * 获取Camera实例的安全方法
	 */
	private Camera getCameraInstance() {
		// Returns null instead of throwing when Camera.open fails; initCamera checks for that
		// null.
		Camera c = null;
		try {
			c = Camera.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	/**
	 * 初始化相机
	 */
	private void initCamera() {
		if (mCamera == null) {
			mCamera = getCameraInstance();
		}
		// Without a camera (another app holds it) the screen closes.
		if (mCamera == null) {
			finish();
			return;
		}
		mCameraParameters = mCamera.getParameters();
		List<String> flashModes = mCameraParameters.getSupportedFlashModes();

		// Check if camera flash exists
		if (flashModes != null) {
			flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO);
		}

		// Defaults to 1280x720 unless a supported preview size matches the screen and is taller
		// than 720.
		int width=1280;
		int height=720;
		List<Camera.Size> list = mCameraParameters.getSupportedPreviewSizes();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				BleLog.info(TAG,list.get(i).height+"/"+list.get(i).width);
				// Camera sizes are landscape while the screen is portrait, so width is compared
				// with screen height and height with screen width. For example, a 1080x1920 screen
				// matches the 1920x1080 size and uses it because 1080 is above 720.
				if (mScreenY == list.get(i).width&& mScreenX == list.get(i).height) {
					// 只有高于720的与屏幕一致的尺寸才替换默认值
					if (list.get(i).height > 720) {
						width = list.get(i).width;
						height = list.get(i).height;
					} 
					// The loop stops at the first size matching the screen, even when that size is
					// not taller than 720 and the default is kept.
					break;
					
				}
			}
		}
	  
		// For device models whose name contains this string, picture and preview sizes are left at
		// the camera's own values.
		if (!mTeleType.contains("HUAWEI P6")) {
			BleLog.debug(TAG,"设置宽度:"+width+"  高度 :"+height);
			mCameraParameters.setPictureSize(width, height);
			mCameraParameters.setPreviewSize(width, height);
		}

		mCameraParameters.setPictureFormat(PixelFormat.JPEG);

		mCameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

		if (mCameraParameters.isZoomSupported()) {
			mCameraParameters.setZoom(0);
			BleLog.debug(TAG,"设置缩放");
		}

		mCamera.setParameters(mCameraParameters);
		// Rotates the preview 90 degrees so it shows upright in portrait.
		mCamera.setDisplayOrientation(90);
		mMySurfaceView.setCamera(mCamera);
	}

	/**
	 * 关闭相机
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			// Releasing here frees the camera for other apps. Nulling the field makes initCamera
			// open it again on the next onResume.
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initCamera();

	}

	/**
	 * 定义拍照回调
	 */
	private Camera.PictureCallback mPictureCallback = new PictureTakenCallback(this);

	/**
	 * 获得手机信息
	 */
	private void getInfo() {
		TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String mImei = mTm.getDeviceId(); // 获得手机串号
		String mImsi = mTm.getSubscriberId(); // 获得IMSI
		mTeleType = android.os.Build.MODEL; // 手机型号
		String mBrand = android.os.Build.BRAND; // 手机品牌
		String pNums = mTm.getLine1Number(); // 手机号
	}

	/**
	 * Builds the share text from the overlay readings in a fixed order: temperature with ℃,
	 * humidity with %, PM, noise with dB, then TVOC. Any empty reading becomes 未知 with no unit, so
	 * 25 gives 温度：25℃ and an empty field gives 温度：未知.
	 */
	private String getShareString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append("#中国微环境调查#");
		buffer.append(" 温度：");
		String temp=mTemperatureText.getText().toString();
		if (temp==null||temp.equals("")) {
			buffer.append("未知");
		}else {
			buffer.append(temp);
			buffer.append("℃");
		}
		
		buffer.append(",湿度：");
		String humidity=mHumidityText.getText().toString();
		if (humidity==null||humidity.equals("")) {
			buffer.append("未知");
		}else {
			buffer.append(humidity);
			buffer.append("%");
		}
		buffer.append(",PM浓度：");
		String PM=mPMText.getText().toString();
		if (PM==null||PM.equals("")) {
			buffer.append("未知");
		}else {
			buffer.append(PM);
		}
		buffer.append(",噪声：");
		String noise=mNoiseText.getText().toString();
		if (noise==null||noise.equals("")) {
			buffer.append("未知");
		}else {
			buffer.append(noise);
			buffer.append("dB");
		}
		buffer.append(",TVOC(甲醛、甲苯等)：");
		String TVOC=mHarmGasText.getText().toString();
		if (TVOC==null||TVOC.equals("")) {
			buffer.append("未知");
		}else {
			buffer.append(TVOC);
		}
		buffer.append("--720环境宝帮您守护微环境");
		return buffer.toString();
		
	}
}
