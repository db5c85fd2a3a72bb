/*
 * Runs on the UI thread each time TryCountTimerTask fires. It counts the attempt and restarts the
 * GATT service for mDevice while fewer than five attempts have been made.
 */
package com.welsavik.health.activity;

import com.welsavik.health.R;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleUtils;
import com.valnobex.android.BleEventAdapter.BleServiceController;

class TimeoutRetryRunnable implements Runnable {
	final TryCountTimerTask timerTask;
	TimeoutRetryRunnable(TryCountTimerTask timerTask){
		this.timerTask=timerTask;
	}
	@Override
	public void run() {
		timerTask.activity.mTryCount++;
		// Counts 1 to 4 reconnect. The fifth and later ticks only relabel the cancel button with
		// str_goback_measure.
		if(timerTask.activity.mTryCount<5){
			BleLog.info("ActivityEnvB", "time out try "+timerTask.activity.mTryCount);
			BleServiceController.getInstance().startGattService(timerTask.activity,timerTask.activity.mDevice,BleUtils.typeBao);
		}
		else{
			timerTask.activity.mCancleBtn.setText(R.string.str_goback_measure);
		}
	}
}
