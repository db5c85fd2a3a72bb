/*
 * Stand-in for the Baidu location client (the SDK is not served by any registry). While started
 * it hands its listeners a network fix on the main thread, every scan span: the phone's position
 * comes from the run's settings location.latitude, location.longitude and location.address
 * (system properties); without them each fix is a failure (null).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.postDelayed(fix, 100);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	private final Runnable fix = new Runnable() {
		public void run() {
			if (!started) {
				return;
			}
			String latitude = System.getProperty("location.latitude");
			String longitude = System.getProperty("location.longitude");
			// Without both properties the listeners get null, whereas Baidu's SDK hands them a
			// BDLocation that carries an error type.
			BDLocation location = latitude == null || longitude == null ? null
					: new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(latitude),
							Double.parseDouble(longitude), option.needAddress ? System.getProperty("location.address", "") : "");
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};
}
