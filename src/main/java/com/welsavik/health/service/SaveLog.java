package com.welsavik.health.service;

/**
 * Binder interface; its Stub maps both calls to fixed transaction codes.
 */
public interface SaveLog extends android.os.IInterface
{
	public void StopSaveLog() throws android.os.RemoteException;

	public void startSaveLog() throws android.os.RemoteException;
}
