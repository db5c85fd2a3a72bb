package com.welsavik.health;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welsavik.health.util.BleLog;
import com.valnobex.android.BleEventAdapter.service.gatt.BandBinder;

import valbeno.message.MessageUtil;

/**
 * On connect, this passes the uid to the service as bytes and then hands the service to the
 * application.
 */
class BandServiceConnection implements ServiceConnection {
	final ApplicationHealth application;

	BandServiceConnection(ApplicationHealth applicationHealth) {
		application = applicationHealth;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		BleLog.info("ApplicationHealth", "mBandGattService -> onServiceConnected");
		application.bandGattService = ((BandBinder) service).getService();
		// `getUid()` throws when there is no single active account status, so it is read only
		// with one. A null uid only skips `setmUid`.
		String uid = application.getAccountStatus() != null ? application.getUid() : null;
		if (uid != null) {
			application.bandGattService.setmUid(MessageUtil.fromHex(uid));
		}

		// `setBandService` also issues `bindService` again with this same connection.
		application.setBandService(application.bandGattService);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		BleLog.info("ApplicationHealth", "mbandGattService -> onServiceDisconnected");
	}
}
