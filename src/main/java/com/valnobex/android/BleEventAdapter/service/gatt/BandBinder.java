/*
 * Hands bound clients the BandGattService given at construction; getService logs each call and
 * returns that same instance.
 */
package com.valnobex.android.BleEventAdapter.service.gatt;

import android.os.Binder;

import com.welsavik.health.util.BleLog;

public class BandBinder extends Binder {
	final BandGattService service;

	public BandBinder(BandGattService service) {
		this.service = service;
	}

	public BandGattService getService() {
		BleLog.info("acme-ble-jar", service.TAG + "--->getService()");
		return service;
	}
}
