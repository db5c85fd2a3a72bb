/*
 * Binder returned to clients in the same process; getService logs the call and returns the
 * BaoGattService it was built with.
 */
package com.valnobex.android.BleEventAdapter.service.gatt;

import android.os.Binder;

import com.welsavik.health.util.BleLog;

public class LocalBinder extends Binder {
	
	final BaoGattService service;

	public LocalBinder(BaoGattService service) {
		super();
		this.service=service;
	}
	
	public BaoGattService getService(){
		BleLog.info("vendor-ble-jar",this.service.TAG+"--->getService()");
		return service;
	}

}
