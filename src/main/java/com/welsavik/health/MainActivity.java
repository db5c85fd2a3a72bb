/*
 * Start screen that clears the app directory, reads from its intent whether to show the intro
 * guide or which mobile number to offer, and shows a four-page guide pager with login and register
 * buttons. The intent values are kept in package-private fields so that GuideRunnable and the
 * click listeners can read them.
 */
package com.welsavik.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welsavik.health.adapter.ViewPagerAdapter;
import com.welsavik.health.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends Activity {

	boolean mNeedGuide = false;

	String mMobile;

	Intent intent;
	RelativeLayout mRlyt;

	private String TAG = "MainActivity";

	/**
	 * Deletes depth first, removing a directory's children before the directory itself, because a
	 * non-empty directory cannot be deleted. A path that is neither a file nor a directory, such
	 * as one that does not exist, is left alone. A null from listFiles is handled like an empty
	 * directory.
	 */
	public static void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

	private Runnable getRunnable() {
		return new GuideRunnable(this);
	}

	private void initViewPager() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_lead);
		ArrayList<View> views = new ArrayList<View>();
		View view1 = LayoutInflater.from(this).inflate(R.layout.layout_lead1, null);
		View view2 = LayoutInflater.from(this).inflate(R.layout.layout_lead2, null);
		View view3 = LayoutInflater.from(this).inflate(R.layout.layout_lead3, null);
		View view4 = LayoutInflater.from(this).inflate(R.layout.layout_lead4, null);
		ImageView imageFirst = (ImageView) findViewById(R.id.lead_img_point_1);
		ImageView imageSecond = (ImageView) findViewById(R.id.lead_img_point_2);
		ImageView imageThird = (ImageView) findViewById(R.id.lead_img_point_3);
		ImageView imageFourth = (ImageView) findViewById(R.id.lead_img_point_4);
		// Dot one is highlighted directly so that it matches page 0, which is shown at start.
		imageFirst.setImageResource(R.drawable.image_point_f);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		ViewPagerAdapter adapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this, imageFirst, imageSecond, imageThird,
				imageFourth));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_main_activity);
		// 清楚缓存文件
		delete(new File(CommonUtil.appDirectory));

		Intent it = getIntent();

		Log.d(TAG, "MainActivity  ******************");

		if (it != null) {
			// need_guide takes precedence: when it is true, the mobile extra is never read and
			// mMobile stays null.
			boolean mFirstIntro = it.getBooleanExtra("need_guide", false);
			if (mFirstIntro) {
				mNeedGuide = mFirstIntro;
			} else {
				mMobile = it.getStringExtra("CONSTANTS_INTENT_PARAM_USERMOBILE");
			}
		}

		Button login = (Button) findViewById(R.id.login_btn);
		Button register = (Button) findViewById(R.id.new_user_btn);
		login.setOnClickListener(new LoginClickListener(this));
		register.setOnClickListener(new RegisterClickListener(this));

		initViewPager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

}
