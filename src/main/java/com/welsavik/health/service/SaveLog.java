/*
 * Defines a two-call Binder interface for starting and stopping log saving, in the usual AIDL
 * shape. The service side extends Stub, whose constructor registers it under DESCRIPTOR, and
 * clients pass the IBinder they receive to asInterface. Each incoming call reaches onTransact,
 * which checks the interface token before calling the matching abstract method.
 */
package com.welsavik.health.service;

public interface SaveLog extends android.os.IInterface
{
	public void StopSaveLog() throws android.os.RemoteException;

	public void startSaveLog() throws android.os.RemoteException;

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements
			SaveLog
	{
		private static final java.lang.String DESCRIPTOR = "com.welsavik.health.service.SaveLog";

		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into a SaveLog interface,
		 * generating a proxy if needed.
		 */
		public static SaveLog asInterface(android.os.IBinder obj)
		{
			if ((obj == null))
				return null;

			// A binder in the same process returns the Stub itself, so calls skip parceling; for a
			// remote binder this is null and the binder is wrapped in SaveLogProxy.
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);

			if (((iin != null) && (iin instanceof SaveLog)))
				return ((SaveLog) iin);

			return new SaveLogProxy(obj);
		}

		@Override
		public android.os.IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException
		{
			switch (code)
			{
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_startSaveLog:
				{
					// Rejects a parcel whose leading interface token isn't DESCRIPTOR, so only
					// calls written for this interface go through.
					data.enforceInterface(DESCRIPTOR);
					this.startSaveLog();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_StopSaveLog:
				{
					data.enforceInterface(DESCRIPTOR);
					this.StopSaveLog();
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Both ends must use these codes: start is FIRST_CALL_TRANSACTION and stop is the next
		 * one, whatever the declaration order above.
		 */
		static final int TRANSACTION_startSaveLog = (android.os.IBinder.FIRST_CALL_TRANSACTION);
		static final int TRANSACTION_StopSaveLog = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
	}
}
