/*
 * Server side of IBgCommunication over Binder. onTransact switches on the transaction code, checks
 * the interface token, reads the arguments from the Parcel in the order the client wrote them,
 * calls the matching interface method on the subclass and writes a no-exception header into the
 * reply. Unknown codes fall through to Binder.onTransact.
 */
package com.norrevel.service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class IBgCommunication$Stub extends Binder implements IBgCommunication {

	private static final String DESCRIPTOR = "com.norrevel.service.IBgCommunication";
	/**
	 * Codes run from 1 to 20, one per interface method, and the client must use the same numbers;
	 * startAction2 selects the startAction overload without a callback.
	 */
	static final int TRANSACTION_connectPeer = 4;
	static final int TRANSACTION_disconnectPeer = 13;
	static final int TRANSACTION_init2 = 1;
	static final int TRANSACTION_removePeer = 14;
	static final int TRANSACTION_removePeers = 10;
	static final int TRANSACTION_sendFiles = 7;
	static final int TRANSACTION_sendMessage = 8;
	static final int TRANSACTION_setEnabled = 17;
	static final int TRANSACTION_startAction = 19;
	static final int TRANSACTION_startAction2 = 20;
	static final int TRANSACTION_startAll = 16;
	static final int TRANSACTION_startPeerSearch = 2;
	static final int TRANSACTION_startSearch = 15;
	static final int TRANSACTION_stopAll = 12;
	static final int TRANSACTION_stopSearch = 3;
	static final int TRANSACTION_unused = 5;
	static final int TRANSACTION_cancelTransfer = 11;
	static final int TRANSACTION_cancelSearch = 9;
	static final int TRANSACTION_close = 6;
	static final int TRANSACTION_release = 18;

	public IBgCommunication$Stub() {
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public boolean onTransact(int code, Parcel data,
			Parcel reply, int flags) throws RemoteException {

		switch (code) {
		default:
			return super.onTransact(code, data, reply, flags);

		// Answers with the descriptor so a caller can check which interface it reached.
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;

		case TRANSACTION_init2:
			// enforceInterface throws SecurityException when the token the caller wrote is not
			// DESCRIPTOR, before any argument is read.
			data.enforceInterface(DESCRIPTOR);
			// A null binder gives a null callback; a binder from this process yields the local
			// IPeerCallback object, otherwise a proxy.
			init2(IPeerCallback$Stub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;

		case TRANSACTION_startPeerSearch:
			data.enforceInterface(DESCRIPTOR);
			// Java evaluates arguments left to right, so the first int read is the search duration
			// and the second is the group type.
			int interval = data.readInt();
			startPeerSearch(interval, data.readInt());
			reply.writeNoException();
			return true;

		case TRANSACTION_stopSearch:
			data.enforceInterface(DESCRIPTOR);
			stopSearch(data.readInt());
			reply.writeNoException();
			return true;

		case TRANSACTION_connectPeer:
			data.enforceInterface(DESCRIPTOR);

			Peer peerToConnect;
			// Nullable Peer encoding: an int 0 means null, and any other int is followed by the
			// Peer's own fields, e.g. 1, then name, address, id, server type and port.
			if (data.readInt() != 0) {
				peerToConnect = (Peer) Peer.CREATOR.createFromParcel(data);
			} else {
				peerToConnect = null;
			}
			connectPeer(peerToConnect);
			reply.writeNoException();
			return true;

		case TRANSACTION_unused:
			data.enforceInterface(DESCRIPTOR);
			unused();
			reply.writeNoException();
			return true;

		case TRANSACTION_close:
			data.enforceInterface(DESCRIPTOR);
			close();
			reply.writeNoException();
			return true;

		case TRANSACTION_sendFiles:
			data.enforceInterface(DESCRIPTOR);
			// Peers come before paths; createTypedArrayList and createStringArrayList return null
			// when the client wrote a null list.
			List peers = data.createTypedArrayList(Peer.CREATOR);
			List filePaths = data.createStringArrayList();
			sendFiles(peers, filePaths);
			reply.writeNoException();
			return true;

		case TRANSACTION_sendMessage:
			data.enforceInterface(DESCRIPTOR);

			// Same nullable Peer encoding as connectPeer, followed by the message id and the
			// content string.
			Peer messagePeer;
			if (data.readInt() != 0) {
				messagePeer = (Peer) Peer.CREATOR.createFromParcel(data);
			} else {
				messagePeer = null;
			}

			int messageId = data.readInt();
			String content = data.readString();
			sendMessage(messagePeer, messageId, content);
			reply.writeNoException();
			return true;

		case TRANSACTION_cancelSearch:
			data.enforceInterface(DESCRIPTOR);
			cancelSearch(data.readInt());
			reply.writeNoException();
			return true;

		case TRANSACTION_removePeers:
			data.enforceInterface(DESCRIPTOR);
			// An int array, or null if the client wrote a null array.
			int[] ids = data.createIntArray();
			removePeers(ids);
			reply.writeNoException();
			return true;

		case TRANSACTION_cancelTransfer:
			data.enforceInterface(DESCRIPTOR);
			cancelTransfer(data.readInt());
			reply.writeNoException();
			return true;

		case TRANSACTION_stopAll:
			data.enforceInterface(DESCRIPTOR);
			stopAll();
			reply.writeNoException();
			return true;

		case TRANSACTION_disconnectPeer:
			data.enforceInterface(DESCRIPTOR);

			Peer peerToDisconnect;
			if (data.readInt() != 0) {
				peerToDisconnect = (Peer) Peer.CREATOR.createFromParcel(data);
			} else {
				peerToDisconnect = null;
			}
			disconnectPeer(peerToDisconnect);
			reply.writeNoException();
			return true;

		case TRANSACTION_removePeer:
			data.enforceInterface(DESCRIPTOR);

			Peer peerToRemove;
			if (data.readInt() != 0) {
				peerToRemove = (Peer) Peer.CREATOR.createFromParcel(data);
			} else {
				peerToRemove = null;
			}
			removePeer(peerToRemove);
			reply.writeNoException();
			return true;

		case TRANSACTION_startSearch:
			data.enforceInterface(DESCRIPTOR);
			startSearch(data.readInt());
			reply.writeNoException();
			return true;

		case TRANSACTION_startAll:
			data.enforceInterface(DESCRIPTOR);
			startAll();
			reply.writeNoException();
			return true;

		case TRANSACTION_setEnabled:
			data.enforceInterface(DESCRIPTOR);
			boolean enabled;
			// Any nonzero int is true; booleans travel as ints.
			if (data.readInt() != 0) {
				enabled = true;
			} else {
				enabled = false;
			}
			setEnabled(enabled);
			reply.writeNoException();
			return true;

		case TRANSACTION_release:
			data.enforceInterface(DESCRIPTOR);
			release();
			reply.writeNoException();
			return true;

		case TRANSACTION_startAction:
			data.enforceInterface(DESCRIPTOR);

			// The callback binder is read before the flag because that is the order in which the
			// client wrote them.
			IActionCallback actionCallback = IActionCallback$Stub
					.asInterface(data.readStrongBinder());
			boolean immediately = false;
			if (data.readInt() != 0) {
				immediately = true;
			}
			startAction(actionCallback, immediately);
			reply.writeNoException();
			return true;

		case TRANSACTION_startAction2:
			data.enforceInterface(DESCRIPTOR);

			// Only the flag is read here; unlike code 19, no callback binder precedes it.
			boolean startImmediately = false;
			if (data.readInt() != 0) {
				startImmediately = true;
			}
			startAction(startImmediately);
			reply.writeNoException();
			return true;
		}
	}
}
