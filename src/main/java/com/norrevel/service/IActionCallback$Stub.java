/*
 * Receives IActionCallback calls over Binder: asInterface turns an IBinder into a callback, and
 * onTransact unpacks incoming transactions and calls onActionDone or onActionProgress on the
 * subclass.
 */
package com.norrevel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IActionCallback$Stub extends Binder implements IActionCallback {
	/**
	 * The sending side must use these same codes and the descriptor string for a call to be
	 * dispatched here.
	 */
	static final int TRANSACTION_onActionDone = 1;
	static final int TRANSACTION_onActionProgress = 2;

	public IActionCallback$Stub() {
		attachInterface(this, "com.norrevel.service.IActionCallback");
	}

	public static IActionCallback asInterface(IBinder paramIBinder) {
		if (paramIBinder == null)
			return null;

		// Returns the object itself when the binder was created in this process with this
		// descriptor; otherwise calls go through ActionCallbackProxy.
		IInterface iin = paramIBinder.queryLocalInterface("com.norrevel.service.IActionCallback");
		if ((iin != null) && ((iin instanceof IActionCallback))) {
			return (IActionCallback) iin;
		}

		return new ActionCallbackProxy(paramIBinder);
	}

	@Override
	public boolean onTransact(int code, Parcel data,
			Parcel reply, int flags) throws RemoteException {
		switch (code) {
		default:
			return super.onTransact(code, data, reply, flags);

		case INTERFACE_TRANSACTION:
			reply.writeString("com.norrevel.service.IActionCallback");
			return true;

		case TRANSACTION_onActionDone:
			// enforceInterface throws SecurityException when the caller's interface token differs
			// from this descriptor.
			data.enforceInterface("com.norrevel.service.IActionCallback");
			onActionDone();
			reply.writeNoException();
			return true;

		case TRANSACTION_onActionProgress:
			data.enforceInterface("com.norrevel.service.IActionCallback");
			// The progress value is the single int the sender wrote after the token.
			int i = data.readInt();

			onActionProgress(i);
			reply.writeNoException();
			return true;
		}
	}
}
