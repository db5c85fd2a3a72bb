package com.welsavik.health;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welsavik.health.util.BleLog;
import com.valnobex.android.BleEventAdapter.service.gatt.LocalBinder;

import valbeno.message.MessageUtil;

/**
 * On connect, this passes the uid to the service as bytes and then hands the service to the
 * application.
 */
class BaoServiceConnection implements ServiceConnection {
	final ApplicationHealth application;

	BaoServiceConnection(ApplicationHealth applicationHealth) {
		application = applicationHealth;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		BleLog.info("ApplicationHealth", "mBaoGattService -> onServiceConnected");
		application.baoGattService = ((LocalBinder) service).getService();
		// `getUid()` throws when there is no single active account status, so it is read only
		// with one. A null uid only skips `setmUid`.
		String uid = application.getAccountStatus() != null ? application.getUid() : null;

		if (uid != null) {
			application.baoGattService.setmUid(MessageUtil.fromHex(uid));
		}
		// `setBaoService` also issues `bindService` again and sets `baoBound`.
		application.setBaoService(application.baoGattService);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		BleLog.info("ApplicationHealth", "mbaoGattService -> onServiceDisconnected");
	}
}
