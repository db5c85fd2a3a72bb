/*
 * Shows the latest measurement and shares it as an image with a text summary. onCreate binds the
 * result views in initView, then calls the inherited setLastData. The share button takes a
 * snapshot of the result layout's drawing cache and saves it under CommonUtil.envDataFileName. It
 * then opens the one-key share dialog with that image's path and the text built by getShareString.
 * Share outcomes go to the inherited mShareHandler.
 */
package com.welsavik.health.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.welsavik.health.R;
import com.welsavik.health.util.CommonUtil;

/**
 * 将测量结果以图片形式分享
 */
public class ActivityShareResult extends ActivityHealth{

	/**
	 * 显示测量结果布局
	 */
	private View mLinearLayoutToBitmapShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_activity_share_result);

		initView();
		
		//设置上一次的数据结果
		setLastData();
	}
	
	/**
	 * Binds the inherited reading, unit and status views from this layout; getShareString later
	 * reads the five reading texts.
	 */
	private void initView() {
		mLinearLayoutToBitmapShare = findViewById(R.id.RelativeLayout1);
		
		mLoactionText = (TextView)findViewById(R.id.location_textview);
		mTimeText = (TextView)findViewById(R.id.time_textview);
		
		mTemperatureBtn = (Button)findViewById(R.id.show_status_tem_btn);
		mTemperatureText = (TextView)findViewById(R.id.text_temperatrue_result);
		mTemperTextUnit = (TextView)findViewById(R.id.id_temp_unit);
		
		mHumidityText = (TextView)findViewById(R.id.text_humidity_result);
		mHumidityTextUnit = (TextView)findViewById(R.id.id_humidity_unit);
		mHumidityBtn = (Button)findViewById(R.id.show_status_humidity_btn);
		
		mPMText = (TextView)findViewById(R.id.text_pm_result);
		mPMBtn = (Button)findViewById(R.id.show_status_pm_btn);
		
		mNoiseText = (TextView)findViewById(R.id.text_noise_result);
		mNoiseUnit = (TextView)findViewById(R.id.id_noise_unit); 
		mNoiseBtn = (Button)findViewById(R.id.show_status_noise_btn);
		
		mHarmGasText = (TextView)findViewById(R.id.text_tvoc_result);
		mHarmGasBtn = (Button)findViewById(R.id.show_status_tvoc_btn);
    }
	
	
	public void onClickBack(View view){
		finish();
	}

	/**
	 * Builds the share text from the five readings in a fixed order, adding a unit only to
	 * temperature, humidity and noise. An empty reading becomes 未知 and its unit is skipped. For
	 * example, temperature "25" with empty humidity gives "温度：25℃,湿度：未知".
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

	/**
	 * bitmap转换成文件并分享
	 */
	private void sharePicture() {

		//绘制缓冲bitmap
		mLinearLayoutToBitmapShare.buildDrawingCache();
		// getDrawingCache can return null, for example when the layout has no size yet, so the
		// share stops with a failure toast.
		Bitmap bitmap = mLinearLayoutToBitmapShare.getDrawingCache();
		if (bitmap == null) {
			CommonUtil.showToast(this, getString(R.string.string_get_img_fail));
			return;
		}
		// The same fixed file name is used each time, so each share overwrites the last image. The
		// share dialog is pointed at envDirectory plus that name, so both places must use the same
		// name.
		CommonUtil.saveBitmap(CommonUtil.envDataFileName, bitmap);
		mPictureNameToShare = CommonUtil.envDataFileName;

		// The SDK is set up again right before each share.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		
		oks.setText(getShareString());
		oks.setTitle(getString(R.string.app_name));
	     oks.setImagePath(CommonUtil.envDirectory+CommonUtil.envDataFileName);

		// The share result is reported to the inherited handler.
		oks.setmHandlerToResult(mShareHandler);
	    // 启动分享GUI
	    oks.show(this);
	}
	
	public void onClickShare(View view){
		sharePicture();
	}
}
