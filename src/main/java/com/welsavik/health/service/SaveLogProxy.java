/*
 * Client side of the SaveLog binder interface. Both methods go through call, which writes the
 * interface token, sends the transaction code taken from SaveLog.Stub and rethrows any exception
 * the remote side wrote into the reply.
 */
package com.welsavik.health.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * SaveLog across processes: each call goes to the binder as the transaction SaveLog.Stub expects.
 */
class SaveLogProxy implements SaveLog {
	private static final String DESCRIPTOR = "com.welsavik.health.service.SaveLog";
	private final IBinder remote;

	SaveLogProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void startSaveLog() throws RemoteException {
		call(SaveLog.Stub.TRANSACTION_startSaveLog);
	}

	@Override
	public void StopSaveLog() throws RemoteException {
		call(SaveLog.Stub.TRANSACTION_StopSaveLog);
	}

	private void call(int code) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// DESCRIPTOR is written first so the receiving side can check which interface the
			// transaction is meant for.
			data.writeInterfaceToken(DESCRIPTOR);
			// Flags 0 makes this a blocking call that waits for the reply.
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			// Both parcels are recycled even when transact or readException throws.
			reply.recycle();
			data.recycle();
		}
	}
}
