/*
 * Keeps ApplicationHealth's saveLog field pointing at the remote SaveLog interface: it is set when
 * the service connects and set back to null on disconnect, so users of saveLog must check it for
 * null first.
 */
package com.welsavik.health;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welsavik.health.service.SaveLog;
import com.welsavik.health.util.BleLog;

/**
 * Connection to Service_SaveLog: the application's saveLog starts and stops log saving.
 */
class HealthServiceConnection implements ServiceConnection {
	final ApplicationHealth application;

	HealthServiceConnection(ApplicationHealth applicationHealth) {
		application = applicationHealth;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		BleLog.info("ApplicationHealth", "saveLog -> onServiceConnected");
		// asInterface returns the local object when the service is in the same process and a proxy
		// otherwise.
		application.saveLog = SaveLog.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		application.saveLog = null;
	}
}
