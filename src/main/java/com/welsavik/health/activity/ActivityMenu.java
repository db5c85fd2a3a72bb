/*
 * Hosts the four bottom-tab fragments of the main screen and switches between them by button id.
 * Each fragment is tagged with its button id as a string, so switchFragment looks the fragment up
 * by that tag and builds and commits a replacement only when none is found. onCreate shows the
 * home tab, registers this activity on the BLE event bus for DiscoveryServiceEvent callbacks, and
 * starts the background sync service. onDestroy unregisters from the bus.
 */
package com.welsavik.health.activity;

import com.squareup.otto.Subscribe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.fragment.H5Fragment;
import com.welsavik.health.fragment.HomeFragment;
import com.welsavik.health.fragment.LocationFragment;
import com.welsavik.health.fragment.MyFragment;
import com.welsavik.health.service.ServiceBackgroundSyn;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;
import com.valnobex.android.BleEventAdapter.BleLowLevelBus;

/** 首页 */
public class ActivityMenu extends FragmentActivity {
	private static final String TAG = "ActivityMenu";
	RelativeLayout mRlytFragment;
	/**
	 * Starts on home, so the first switchFragment call in onCreate shows HomeFragment.
	 */
	private int mPosition = R.id.id_menu_rbtn_home;
	private Fragment mFragment;
	private FragmentManager manager = getSupportFragmentManager();
	int mMeasureHeight;
	boolean mIfCanMeasure = true;

	/**
	 * 切换Fragment
	 * 
	 * @param viewId
	 */
	private void switchFragment(int viewId) {
		// id对应Tag
		mFragment = manager.findFragmentByTag("" + viewId);
		// When a fragment with this tag is already in the manager, no transaction runs and
		// mPosition stays unchanged.
		if (null == mFragment) {
			switch (viewId) {
			case R.id.id_menu_rbtn_home:
				mFragment = new HomeFragment();
				break;
			case R.id.id_menu_rbtn_product:
				mFragment = new H5Fragment();
				break;
			case R.id.id_menu_rbtn_picture:
				mFragment = new LocationFragment();
				break;
			case R.id.id_menu_rbtn_my:
			// Any id not matched above falls through to MyFragment.
			default:
				mFragment = new MyFragment();
				break;
			}
			FragmentTransaction transaction = manager.beginTransaction();
			// replace removes whatever fragment sits in the container, and the tag lets a later
			// call with the same id find this instance.
			transaction.replace(R.id.id_rlyt_fragment, mFragment, "" + viewId);
			transaction.commit();
			mPosition = viewId;
		}

	}

	/** 底部按钮切换 */
	public void menuOnClick(View view) {
		switch (view.getId()) {
		case R.id.id_menu_rbtn_home:// 主页
			switchFragment(view.getId());
			break;
		case R.id.id_menu_rbtn_product:// 产品
			switchFragment(view.getId());
			break;
		case R.id.id_menu_rbtn_picture:// 地图
			switchFragment(view.getId());
			break;
		case R.id.id_menu_rbtn_my:// 我的
			switchFragment(view.getId());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_menu_activity);
		ApplicationHealth.getInstance().addActivity(this);
		switchFragment(mPosition);
		BleLowLevelBus.getInstance().register(this);
		// 登录后在后台同步设备数据(注销和会话失效时停止)
		CommonUtil.startServiceOf(this, ServiceBackgroundSyn.class);
	}

	@Subscribe
	public void onControl(DiscoveryServiceEvent event) {
		switch (event.getType()) {
		// Event type 4000 means the previous realtime data service has stopped, so a new
		// measurement is allowed again.
		case 4000: {
			Log.d(TAG, "上一次实时数据获取服务停止");
			mIfCanMeasure = true;
		}
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		BleLog.debug(TAG,"onresume");
		// Runs on every return to the foreground, not only on creation.
		CommonUtil.enableBluetooth();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG,"onstop");
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		// Paired with the register call in onCreate, so the bus stops delivering events to a
		// destroyed activity.
		BleLowLevelBus.getInstance().unregister(this);
	}

}
