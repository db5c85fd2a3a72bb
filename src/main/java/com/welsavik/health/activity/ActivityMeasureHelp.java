/*
 * Shows a help screen with five measurement help images. Each image is decoded at reduced
 * resolution and scaled up to fit the screen width. onCreate sets the layout and then calls
 * initView, which decodes each drawable into mBitmap and gives a scaled copy from zoom to its
 * ImageView. onDestroy recycles whatever mBitmap holds at that point.
 */
package com.welsavik.health.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welsavik.health.R;

/**
 * 测量帮助页
 *
 */
public class ActivityMeasureHelp extends ActivityHealth {
	/**
	 * Reused for every decoded image, so after initView it refers only to the last one decoded.
	 */
	private  Bitmap mBitmap;
	private void initView() {
		ImageView temIMg=(ImageView)findViewById(R.id.help_tem_imgview);
		ImageView humIMg=(ImageView)findViewById(R.id.help_humidity_imgview);
		ImageView noiseIMg=(ImageView)findViewById(R.id.help_noise_imgview);
		ImageView pxIMg=(ImageView)findViewById(R.id.help_pm_imgview);
		ImageView txIMg=(ImageView)findViewById(R.id.help_tvoc_imgview);
		
			BitmapFactory.Options options = new BitmapFactory.Options();    
			// A sample size of 2 halves both width and height. For example, a 1080-pixel-wide
			// drawable decodes 540 wide, which quarters its memory.
			options.inSampleSize = 2; 
			mBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.img_help_tem,options);
			// 按屏幕宽度缩放帮助图片
			float zoom = INSTANCE.getScreenWidth() / mBitmap.getWidth();
			
			// The ratio is taken from the first image's decoded width and reused for the other
			// four, so a 1080 screen over a 540-wide image gives 2 for all of them.
			temIMg.setImageBitmap(zoom(mBitmap,zoom));
			mBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.img_help_humidity,options);
			humIMg.setImageBitmap(zoom(mBitmap,zoom));
			mBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.img_help_noise,options);
			noiseIMg.setImageBitmap(zoom(mBitmap,zoom));
			mBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.img_help_pm,options);
			pxIMg.setImageBitmap(zoom(mBitmap,zoom));
			mBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.img_help_tvoc,options);
			txIMg.setImageBitmap(zoom(mBitmap,zoom));
	}

	public void onclick_go_back(View avc) {
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_help);
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBitmap.recycle();
		System.gc();
	}
	
	/**
	* 按比例缩放一个Bitmap
	* @param drawable 原图
	* @param par 缩放比例
	* @return 缩放后的Bitmap
	*/
	private Bitmap zoom(Bitmap bitmap,float ratio) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);
		// With the matrix, createBitmap returns a new bitmap of width and height times ratio, so
		// 540x300 at 2 becomes 1080x600. The final true turns on filtering for smoother scaling.
		return Bitmap.createBitmap(bitmap, 0, 0, width,height, matrix, true);
	}
}
