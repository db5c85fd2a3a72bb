/*
 * Bound service that runs logcat in a child process, writing timestamped lines to log.txt under
 * CommonUtil.appDirectory. The binder from onBind holds this service, and startSavelogThread
 * launches one worker thread. The worker keeps logcat alive while runing is true, checking every
 * 200 ms, and destroys the process once onDestroy clears the flag.
 */
package com.welsavik.health.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;

import java.io.File;
import java.io.IOException;

/**
 * 保存日志：运行期间由 logcat 把本应用的日志写入 appDirectory 下的 log.txt
 */
public class Service_SaveLog extends Service {
	public static String TAG = "Service_SaveLog";
	/**
	 * Volatile so the worker thread sees the change made by onDestroy on the main thread.
	 */
	volatile boolean runing = false;
	Thread thread;

	@Override
	public IBinder onBind(Intent intent) {
		return new SaveLogBinder(this);
	}

	void startSavelogThread() {
		// A second call while the worker is alive returns early, so only one logcat process runs
		// at a time.
		if (thread != null && thread.isAlive()) {
			return;
		}
		thread = new Thread(new Runnable() {
			public void run() {
				Process logcat = null;
				try {
					File dir = new File(CommonUtil.appDirectory);
					dir.mkdirs();
					logcat = Runtime.getRuntime().exec(
							new String[] { "logcat", "-v", "time", "-f", new File(dir, "log.txt").getPath() });
				} catch (IOException e) {
					BleLog.error(TAG, "logcat: " + e.getMessage());
				}
				while (runing) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						// An interrupt ends the wait early, and the logcat process is still
						// destroyed below.
						break;
					}
				}
				// logcat is null when exec failed, and then there is nothing to stop.
				if (logcat != null) {
					logcat.destroy();
				}
			}
		}, TAG);
		thread.start();
	}

	@Override
	public void onDestroy() {
		runing = false;
		super.onDestroy();
	}
}
