/*
 * Server side of IPeerCallback over Binder: asInterface wraps a remote IBinder in
 * PeerCallbackProxy or returns the local object, and onTransact decodes each event and calls the
 * matching method on the subclass. Every handled code returns true; only the fallback to
 * Binder.onTransact can return false.
 */
package com.norrevel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.norrevel.service.file.SharedFileInfo;

public abstract class IPeerCallback$Stub extends Binder implements IPeerCallback {
	private static final String DESCRIPTOR = "com.norrevel.service.IPeerCallback";
	/**
	 * Codes run from 1 to 9; the sending proxy must use the same numbers and DESCRIPTOR.
	 */
	static final int TRANSACTION_onEnabledChanged = 6;
	static final int TRANSACTION_onError = 4;
	static final int TRANSACTION_onPeerAdded = 1;
	static final int TRANSACTION_onPeersFound = 2;
	static final int TRANSACTION_onPeersLost = 3;
	static final int TRANSACTION_onProgress = 7;
	static final int TRANSACTION_onSharedFilesReceived = 8;
	static final int TRANSACTION_onStatusChanged = 5;
	static final int TRANSACTION_onTransferUpdate = 9;

	public IPeerCallback$Stub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static IPeerCallback asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if ((iin != null) && (iin instanceof IPeerCallback)) {
			return (IPeerCallback) iin;
		}
		return new PeerCallbackProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		// The stub is itself the Binder, so it can be handed to another process, for example as
		// the callback argument of IBgCommunication.init2.
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data,
			Parcel reply, int flags) throws RemoteException {
		// Starts true so each handled case needs only a break; the default case overwrites it with
		// Binder's result.
		boolean isTrue = true;
		switch (code) {
		default:
			isTrue = super.onTransact(code, data, reply, flags);
			break;
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			break;
		case TRANSACTION_onPeerAdded:
			data.enforceInterface(DESCRIPTOR);
			onPeerAdded(data.readInt());
			reply.writeNoException();
			break;
		case TRANSACTION_onPeersFound:

			data.enforceInterface(DESCRIPTOR);
			// Peers arrive as a typed list built with Peer.CREATOR; a null list written by the
			// sender arrives as null.
			onPeersFound(data.createTypedArrayList(Peer.CREATOR));
			reply.writeNoException();
			break;
		case TRANSACTION_onPeersLost:
			data.enforceInterface(DESCRIPTOR);
			onPeersLost(data.createTypedArrayList(Peer.CREATOR));
			reply.writeNoException();
			break;
		case TRANSACTION_onError:
			data.enforceInterface(DESCRIPTOR);
			onError(data.readInt());
			reply.writeNoException();
			break;
		case TRANSACTION_onStatusChanged:
			data.enforceInterface(DESCRIPTOR);
			onStatusChanged(data.readInt());
			reply.writeNoException();
			break;
		case TRANSACTION_onEnabledChanged:
			data.enforceInterface(DESCRIPTOR);
			boolean enabled;
			if (data.readInt() != 0) {
				enabled = true;
			} else {
				enabled = false;
			}
			onEnabledChanged(enabled);
			reply.writeNoException();
			break;
		case TRANSACTION_onProgress:
			data.enforceInterface(DESCRIPTOR);
			// The two ints go to the parameters in the order written, because Java evaluates
			// arguments left to right.
			onProgress(data.readInt(), data.readInt());
			reply.writeNoException();
			break;
		case TRANSACTION_onSharedFilesReceived:
			data.enforceInterface(DESCRIPTOR);
			onSharedFilesReceived(data.createTypedArrayList(
					SharedFileInfo.CREATOR));
			reply.writeNoException();
			break;
		case TRANSACTION_onTransferUpdate:
			data.enforceInterface(DESCRIPTOR);
			// Three ints, again bound to parameters in the order written.
			onTransferUpdate(data.readInt(), data.readInt(), data.readInt());
			reply.writeNoException();
			break;
		}
		return isTrue;
	}
}
