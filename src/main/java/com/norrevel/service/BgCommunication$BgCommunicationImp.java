/*
 * Implements IBgCommunication by forwarding calls to the owning service's peerCallbackHolder, a
 * PeerCommunication. init2 creates that holder, release clears it, and each forwarding method
 * checks it for null first, so calls made before init2 or after release do nothing. connectPeer
 * and both startAction overloads hand their work to new threads and return at once.
 */
package com.norrevel.service;

import android.os.IBinder;

import com.norrevel.Constants$GroupServerType;
import com.norrevel.Logger;

import java.util.List;

public class BgCommunication$BgCommunicationImp implements IBgCommunication {

		final BgCommunication service;

		public BgCommunication$BgCommunicationImp(BgCommunication bgCommunication) {
			service = bgCommunication;
		}

		@Override
		public IBinder asBinder() {
			// No binder of its own; callers reach this object directly, for example through
			// BgCommunication.getCommunicationImp.
			return null;
		}

		@Override
		public void init2(IPeerCallback cb) {
			// A second init2 keeps the existing holder and its callback; the new cb is ignored and
			// only a log line records the re-entry.
			if (service.peerCallbackHolder == null) {
				service.peerCallbackHolder = new PeerCommunication(cb);
			} else {
				Logger.log("BgCommunication",
						"Re-entry of init() of BgCommunication");
			}

			// stopAll is called on both paths, whether the holder is new or reused.
			service.peerCallbackHolder.stopAll();
		}

		@Override
		public void startPeerSearch(int timeout,
				int groupType) {
			// Group types that map to GROUP_TYPE_NOT_SUPPORTED are logged but no search starts.
			Constants$GroupServerType type = Constants$GroupServerType.getType(groupType);

			Logger.log("BgCommunication", "startPeerSearch with " + type.toString()
					+ " and timeout " + timeout);

			if (type != Constants$GroupServerType.GROUP_TYPE_NOT_SUPPORTED) {
				if (service.peerCallbackHolder != null)
					service.peerCallbackHolder.startPeerSearch(type);
			}
		}

		@Override
		public void stopSearch(int groupType) {
			Constants$GroupServerType type = Constants$GroupServerType.getType(groupType);
			if (type != Constants$GroupServerType.GROUP_TYPE_NOT_SUPPORTED) {
				if (service.peerCallbackHolder != null)
					service.peerCallbackHolder.stopSearch(type);
			}
		}

		@Override
		public void connectPeer(Peer peer) {

			// Returns before the connection is attempted; the thread receives this implementation
			// and the peer.
			new ConnectPeerThread(this, peer).start();
		}

		@Override
		public void disconnectPeer(Peer peer) {
		}

		@Override
		public void sendFiles(List peers, List filePaths) {
			if (service.peerCallbackHolder != null) {
				service.peerCallbackHolder.sendFiles(peers, filePaths);
			}
		}

		@Override
		public void cancelTransfer(int id) {
			if (service.peerCallbackHolder != null) {
				service.peerCallbackHolder.cancelTransfer(id);
			}
		}

		@Override
		public void stopAll() {
			if (service.peerCallbackHolder != null) {
				service.peerCallbackHolder.stopAll();
			}
		}

		@Override
		public void sendMessage(Peer peer, int actionId, String content) {
			if (service.peerCallbackHolder != null) {
				service.peerCallbackHolder.sendMessage(peer, actionId, content);
			}
		}

		@Override
		public void unused() {
		}

		@Override
		public void setEnabled(boolean enable) {
			// Throws a RuntimeException with the message "deprecated" on every call.
			throw new RuntimeException("deprecated");
		}

		@Override
		public void removePeer(Peer peer) {
		}

		@Override
		public void startSearch(int interval) {
			if (service.peerCallbackHolder != null) {
				service.peerCallbackHolder.startSearch(interval);
			}
		}

		@Override
		public void startAll() {
			if (service.peerCallbackHolder != null) {
				service.peerCallbackHolder.startAll();
			}
		}

		@Override
		public void release() {
			// Only drops the reference; the holder is not stopped or closed here, and the next
			// init2 creates a fresh one.
			service.peerCallbackHolder = null;
		}

		@Override
		public void removePeers(int[] removePeers) {
			if (service.peerCallbackHolder != null) {
				// Each id goes to cancel; a null array throws only when a holder exists.
				for (int i = 0; i < removePeers.length; i++) {
					service.peerCallbackHolder.cancel(removePeers[i]);
				}
			}
		}

		@Override
		public void startAction(IActionCallback icb, boolean immediately) {
			// The thread gets this implementation, the callback and the flag; the call returns
			// before the action runs.
			new StartActionWithCallbackThread(this, icb, immediately).start();
		}

		@Override
		public void startAction(boolean immediately) {
			new StartActionThread(this, immediately).start();
		}

		@Override
		public void cancelSearch(int groupType) {
			if (service.peerCallbackHolder != null) {
				// Passes the group type to the same cancel method that removePeers uses for peer
				// ids.
				service.peerCallbackHolder.cancel(groupType);
			}
		}

		@Override
		public void close() {
			if (service.peerCallbackHolder != null) {
				service.peerCallbackHolder.close();
			}
		}
	}
