package com.alterel.snapshare.handler;

import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.server.FileListCallback;

import java.util.ArrayList;
import java.util.List;

class AppListCallback implements FileListCallback {

	final PeerHandler peerHandler;
	final Peer peer;

	AppListCallback(PeerHandler peerHandler, Peer peer) {
		this.peerHandler = peerHandler;
		this.peer = peer;
	}

	@Override
	public void onResult(int errcode, List peerFileList) {
		peerHandler.logger.info("requestAppList errcode:" + errcode);
		if (errcode == 0) {
			synchronized (peerHandler.appListMap) {
				peerHandler.appListMap.put(peer.getGcmId(), peerFileList);
				peerHandler.listener.onPeerFilesReceived(peer, new ArrayList(peerFileList));
			}
		}
	}

}
