/*
 * Starts a loader thread, named "scan thread", when the service is created, and otherwise only
 * logs its lifecycle. It cannot be bound, since onBind returns null.
 */
package com.welsavik.health.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welsavik.health.util.BleDevice;
import com.welsavik.health.util.BleLog;

import java.util.List;

public class ServiceGetBLEBeanListWithPhoneNum extends Service {
	List<BleDevice> mBleBeans;
	String mLastUserUid = null;
	private static final String TAG = "ServiceGetBLEBeanListWithPhoneNum";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
        // The thread gets this service as its argument; onStartCommand starts no further thread,
        // so one starts per onCreate.
        BleBeanListLoaderThread bleBeanListLoaderThread = new BleBeanListLoaderThread(this);
        // 設置該線程名字
        bleBeanListLoaderThread.setName("scan thread");
        // 启动该线程
        bleBeanListLoaderThread.start();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		BleLog.info(TAG, "ServiceGetBLEBeanListWithPhoneNum-->ondestroy");
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BleLog.info(TAG, "ServiceGetBLEBeanListWithPhoneNum-->onStartCommand");
		return super.onStartCommand(intent, flags, startId);

	}
}
