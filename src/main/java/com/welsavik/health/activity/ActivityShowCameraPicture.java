/*
 * Preview page that lays the latest measurement over a photo and shares the combined image. The
 * photo comes from the launching Intent: a gallery URI when the SELECT extra is true, otherwise a
 * camera file path in PICTURE_PATH. setBg decodes the photo, sets mPreviewLayout's aspect ratio
 * from it and makes it the background of mShowMarkBg. Dragging moves mCenterLayout within the
 * preview. Sharing renders mShowMarkBg to a bitmap, saves it under the name from createName,
 * registers it with the media store and opens the one-key share dialog with text and coordinates.
 */
package com.welsavik.health.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.welsavik.health.R;
import com.welsavik.health.adapter.LocationListAdapter;
import com.welsavik.health.env.PoiInfo;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;
import com.welsavik.health.view.DialogManager;
import com.welsavik.health.view.PreviewFrameLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 分享预览图片页
 */
@SuppressLint("NewApi")
public class ActivityShowCameraPicture extends ActivityHealth {

	private final String TAG = "ActivityShowCameraPicture";

	RelativeLayout mShareBtnLayout;
	/**
	 * 根布局
	 */
	private RelativeLayout mShowMarkBg;

	private TextView mLogTextView;

	private Button mGoBack;

	private LinearLayout mCenterLayout;

	/**
	 * Holds the photo shown as background; onDestroy recycles it, so it must not be drawn after
	 * that.
	 */
	private Bitmap mBgBitmap;
	private String mPictruePath;

	private String mCreatePlaceUrl = "http://tqt.weibo.cn/2/place/pois/create.php ";
	String mNearbyPlacesUrl = "http://tqt.weibo.cn/2/place/nearby/pois.php";

	/**
	 * Places offered by showLoacionDialog; no dialog is shown while this is null or empty.
	 */
	List<PoiInfo> mLocationList;

	/**
	 * Window y of mLogTextView, taken on each ACTION_DOWN and used by moveViewByLayout as both an
	 * offset and the upper limit.
	 */
	private int mTopTitleHeight;

	public ActivityShowCameraPicture() {
	}

	PreviewFrameLayout mPreviewLayout;

	/**
	 * Given to mPreviewLayout in initView.
	 */
	private Handler mHandler = new PreviewLayoutHandler(this);

	MediaScannerConnection msc = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_camera_picture_new);

		// initView must come first, because setBg uses mPreviewLayout and mShowMarkBg, which it
		// binds.
		initView();
		//加载图片
		setBg();

		// Stores the name in mPictureNameToShare; the return value is not used here. It runs only
		// here, so every share during one visit reuses and overwrites the same file name.
		createName();
		// 获取周围地点，点击地址时可选择
		locationData();
		// mLoactionText is bound in initView, so the listener can only be attached after it.
		mLoactionText.setOnClickListener(mNearbyPlaceListener);
	}

	/**
	 * One listener object handles both the location text click and item clicks in the place list.
	 */
	private final NearbyPlaceListener mNearbyPlaceListener = new NearbyPlaceListener(this);
	Dialog mLocationDialog;

	String mTimestamp = "";

	/**
	 * 图片分享 获取周围显示地理位置
	 */
	private void locationData() {
		// The fetch runs on its own thread; onCreate does not wait for it.
		new LocationFetchThread(this).start();
	}

	@Override
	protected void onDestroy() {
		if (mBgBitmap != null) {
			mBgBitmap.recycle();
		}
		super.onDestroy();
	}

	/**
	 * 创建图片名称
	 * 图片名称格式：mid_时间.jpg
	 */
	private String createName() {
		// The name is the mid, then "_", then the current time in the pattern from
		// str_image_file_name_format, then ".jpg". For example, mid "A1" gives "A1_<formatted
		// time>.jpg".
		Date time = new Date();
		SimpleDateFormat formatTime =
				new SimpleDateFormat(
						getString(R.string.str_image_file_name_format));

		mPictureNameToShare =
				mMeasureDataHistory.getMid() + "_"
						+ formatTime.format(time) + ".jpg";
		BleLog.debug(TAG, "picture name  to share:" + mPictureNameToShare);
		return mPictureNameToShare;
	}

	/**
	 * Same text format as the result-sharing screen: each empty reading becomes 未知 and its unit is
	 * left out.
	 */
	private String getShareString(){
		StringBuffer tempBuffer = new StringBuffer();
		tempBuffer.append("#中国微环境调查# 温度：");
		String mTempString = mTemperatureText.getText().toString();
		if(mTempString != null && !mTempString.equals("")){
			tempBuffer.append(mTempString);
			tempBuffer.append("℃");
		}else{
			tempBuffer.append("未知");
		}
		tempBuffer.append(",湿度：");
		String mHumidityString = mHumidityText.getText().toString();
		if(mHumidityString != null && !mHumidityString.equals("")){
			tempBuffer.append(mHumidityString);
			tempBuffer.append("%");
		}else{
			tempBuffer.append("未知");
		}
		tempBuffer.append(",PM浓度：");
		String mPmString = mPMText.getText().toString();
		if(mPmString != null && !mPmString.equals("")){
			tempBuffer.append(mPmString);
		}else{
			tempBuffer.append("未知");
		}
		tempBuffer.append(",噪声：");
		String mNoiseString = mNoiseText.getText().toString();
		if(mNoiseString != null && !mNoiseString.equals("")){
			tempBuffer.append(mNoiseString);
			tempBuffer.append("dB");
		}else{
			tempBuffer.append("未知");
		}
		tempBuffer.append(",TVOC(甲醛、甲苯等)：");
		String mHarmGasString = mHarmGasText.getText().toString();
		if(mHarmGasString != null && !mHarmGasString.equals("")){
			tempBuffer.append(mHarmGasString);
		}else{
			tempBuffer.append("未知");
		}
		tempBuffer.append("--720环境宝帮您守护微环境");
		return tempBuffer.toString();
	}

	private void initView() {
		// The preview layout gets mHandler before the other views are bound.
		mPreviewLayout =
				(PreviewFrameLayout) findViewById(R.id.frame_layout);
		mPreviewLayout.setmHandler(mHandler);
		
		mShowMarkBg =
				(RelativeLayout) findViewById(R.id.show_camera_picture_relativelayout);

		mLoactionText = (TextView) findViewById(R.id.location_textview);
		mTimeText = (TextView) findViewById(R.id.time_textview);
		
		mTemperatureText = (TextView)findViewById(R.id.text_temperatrue_result);
		mHumidityText = (TextView)findViewById(R.id.text_humidity_result);
		mPMText = (TextView)findViewById(R.id.text_pm_result);
		mHarmGasText = (TextView)findViewById(R.id.text_tvoc_result);
		mNoiseText = (TextView)findViewById(R.id.text_noise_result);
		
		mTemperatureBtn = (Button)findViewById(R.id.show_status_tem_btn);
		mHumidityBtn = (Button)findViewById(R.id.show_status_humidity_btn);
		mNoiseBtn = (Button)findViewById(R.id.show_status_noise_btn);
		mPMBtn = (Button)findViewById(R.id.show_status_pm_btn);
		mHarmGasBtn = (Button)findViewById(R.id.show_status_tvoc_btn);

		mNoiseUnit = (TextView)findViewById(R.id.id_noise_unit);
		mHumidityTextUnit = (TextView)findViewById(R.id.id_humidity_unit);
		mTemperTextUnit = (TextView)findViewById(R.id.id_temp_unit);
		
		mCenterLayout =
				(LinearLayout) findViewById(R.id.center_view);
		

		mLogTextView = (TextView) findViewById(R.id.show_name_app);

		mGoBack = (Button) findViewById(R.id.id_goback_camrea_btn);

		mShareBtnLayout = (RelativeLayout)findViewById(R.id.share_picture_btn_linear);

		// setLastData runs last, after every reading, unit and status view it might use has been
		// bound.
		setLastData();
	}
	
	/**
	 * 显示图片
	 */
	private void setBg() {
		Intent intent = getIntent();
		// SELECT true means a gallery pick whose URI is in the URI extra; otherwise the photo is a
		// camera file.
		if (intent.getBooleanExtra("SELECT", false)) {
			//从相册选择图片
			Uri uri = Uri.parse(intent.getStringExtra("URI"));

			if (uri != null) {
				handleMediaPhoto(uri);
			} else {
				finish();
			}
		} else {
			//相机拍摄返回
			mPictruePath =
					intent.getStringExtra("PICTURE_PATH");
			
			if (mPictruePath != null) {
				File outputFile = new File(mPictruePath);
				// A missing file makes the method return without finishing, so the page shows no
				// photo background.
				if (!outputFile.exists()) {// 判断文件是否存在
					return;
				}

				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 4 keeps one pixel in four along each side. A 4000×3000 photo
				// decodes to about 1000×750, a sixteenth of the pixels.
				options.inSampleSize = 4;// 缩小为原来的1/4
				mBgBitmap =
						BitmapFactory
								.decodeFile(mPictruePath, options);
				//旋转图片
				mBgBitmap =
						CommonUtil.decodeRotatedBitmap(mBgBitmap,
								mPictruePath);
				BleLog.error(
						TAG,
						"  得到的路径path:" + mPictruePath + "  mBgBitmap:"
								+ mBgBitmap);
				if (mBgBitmap != null) {
					//按图片宽高比设置预览布局，并将图片设为背景
					try {
						// Width divided by height as a double: 1000×750 gives 1.333. The cast
						// avoids integer division, which would give 1.
						mPreviewLayout
								.setAspectRatio((mBgBitmap.getWidth())
										/ (double) (mBgBitmap.getHeight()));
						BitmapDrawable drawable = new BitmapDrawable(mBgBitmap);
						// View.setBackground needs API 16; the class-level NewApi lint suppression
						// covers this call.
						mShowMarkBg.setBackground(drawable);
						BleLog.debug(TAG, "left:"+mPreviewLayout.getPaddingLeft() +" right:"+mPreviewLayout.getPaddingRight());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				finish();
			}
		}

	}

	/**
	 * 图库的图片处理
	 */
	public void handleMediaPhoto(Uri uri) {
		// Queries the content URI and takes the file path from the "_data" column by checking
		// every column name; the rest of the loop only logs.
		try {
			String picPath = "";
			Cursor cursor =
					getContentResolver().query(uri, null, null, null, null);

			if (cursor != null) {
				cursor.moveToFirst();
				BleLog.debug(TAG, "orientation :"+cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION)));

				for (int i = 0; i < cursor.getColumnCount(); i++) {
					String str = cursor.getColumnName(i);
					BleLog.debug(TAG, "_columnName:"
							+ str + "  string:"
							+ cursor.getString(i));

					if (str.equals("_data")) {
						picPath = cursor.getString(i);
					} 
				}

				cursor.close();
			}

			// If no path was found, mBgBitmap is left as it was, and the background step below is
			// skipped when it is null.
			if (picPath != null && !picPath.equals("")) {
				mBgBitmap =
						CommonUtil.decodeRotatedBitmap(mBgBitmap,
								picPath);
			}
			if (mBgBitmap != null) {
				mPreviewLayout
						.setAspectRatio((mBgBitmap.getWidth())
								/ (double) (mBgBitmap.getHeight()));
				BleLog.debug(TAG, "图片width:"
						+ mBgBitmap.getWidth()
						+ " mBgBitmap.getHeight(): "
						+ mBgBitmap.getHeight());
				// Turns on the drawing cache of the root layout that share_camrea_picture later
				// captures.
				mShowMarkBg.setDrawingCacheEnabled(true);
				BitmapDrawable drawable = new BitmapDrawable(mBgBitmap);

				mShowMarkBg.setBackground(drawable);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void goback_share_picture(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * 分享到第三方平台
	 * 
	 * @param view
	 */
	public void share_camrea_picture(View view) {
		
		// Sharing stops with an error toast when getAvailableStorageSize() returns less than 2048;
		// the unit is defined by that method.
		if(CommonUtil.getAvailableStorageSize() < 2048) {
			//存储空间不足
			CommonUtil.showErrorCodeToast(this, R.string.str_sdcard_no_free_space);
			return;
		}
		
		// Capturing mShowMarkBg gets the photo background and the overlaid readings in one bitmap.
		mShowMarkBg.buildDrawingCache();
		Bitmap bitmap = mShowMarkBg.getDrawingCache();

		if (bitmap == null) {
			CommonUtil.showToast(this, getString(R.string.string_get_img_fail));
			return;
		}
		
		// The file is written first, then added to MediaStore and announced with a media-scan
		// broadcast. A failure in insertImage is only logged, and the share continues.
		CommonUtil.saveBitmap(mPictureNameToShare, bitmap);
		try {
			MediaStore.Images.Media.insertImage(getContentResolver(), 
					CommonUtil.envDirectory + mPictureNameToShare, mPictureNameToShare, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
         sendBroadcast(new Intent(
                 Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
                 Uri.parse("file://" + CommonUtil.envDirectory
                 		+ mPictureNameToShare)));
				
		Toast.makeText(ActivityShowCameraPicture.this,
				R.string.str_share_prompt,
					Toast.LENGTH_LONG).show();
		
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		oks.setTitle(getString(R.string.app_name));

		oks.setText(getShareString());
		
		// Must be the same directory and name that saveBitmap wrote above.
		oks.setImagePath(CommonUtil.envDirectory + mPictureNameToShare);

		// The inherited coordinates are narrowed to float for the share API.
		oks.setLatitude((float) mLatitude);
		oks.setLongitude((float) mLongitude);
		BleLog.debug("ShareSdk", "mLatitude:" + mLatitude + " mLongitude:"
				+ mLongitude);

		// 启动分享GUI
		oks.setmHandlerToResult(mShareHandler);
		oks.show(this);

	}

	/**
	 * Builds a new dialog on each call and keeps it in mLocationDialog. Its size is computed in
	 * integer steps: on a 1080×1920 display, width = 1080/6*5 = 900 and height = 1920/10*8 = 1536.
	 */
	public void showLoacionDialog() {
		if (mLocationList != null && mLocationList.size() > 0) {
			LocationListAdapter adapter = new LocationListAdapter(this, mLocationList);
			Dialog dialog = new Dialog(this, R.style.loading_dialog_style);
			DialogManager.getInstance().showLocationDialog(dialog, adapter);
			((ListView) dialog.findViewById(R.id.loaction_list_view)).setOnItemClickListener(mNearbyPlaceListener);
			mLocationDialog = dialog;

			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		    p.width = (display.getWidth())/ 6 *5;
		    p.height = (display.getHeight())/10 *8;
		    dialog.getWindow().setAttributes(p);
		}
	}

	/**
	 * Moves the view so its top follows the finger, using top = rawY − mTopTitleHeight − the label
	 * height. For example, rawY 900, label y 150 and label height 50 give top 700. Left and right
	 * stay at 0 and the view's width. The move happens only when top is below mTopTitleHeight and
	 * the new bottom stays inside mPreviewLayout.
	 */
	private void moveViewByLayout(View view, int rawX, int rawY) {
		int top = rawY - mTopTitleHeight - mLogTextView.getHeight();
		if (top > mTopTitleHeight) {
			int left = 0;
			int right = view.getWidth();
			int bottom = view.getHeight() + top;
			if (mPreviewLayout.getHeight() > bottom) {
				//可移动区域的下边界：屏幕高度减去返回按钮高度
				float bottomLimit = INSTANCE.getScreenHeight() - mGoBack.getHeight();
				// When the root layout is shorter than bottomLimit, the root's height caps the
				// bottom. Otherwise the bottom plus the label height must stay under bottomLimit.
				if (mShowMarkBg.getHeight() < bottomLimit) {
					if (bottom < mShowMarkBg.getHeight()) {
						view.layout(left, top, right, bottom);
					}
				} else if ((mLogTextView.getHeight() + bottom) < bottomLimit) {
					view.layout(left, top, right, bottom);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int location[] = new int[2];

				mLogTextView.getLocationInWindow(location);
				//获取控件 相对window的高度
				mTopTitleHeight = location[1];
				break;

			case MotionEvent.ACTION_MOVE:
				moveViewByLayout(mCenterLayout, (int) ev.getRawX(), (int) ev.getRawY());
				break;

			default:
				break;
		}

		return true;
	}



}
