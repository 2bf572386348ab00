package com.alterel.snapshare.handler;

import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.command.Command;
import com.alterel.snapshare.command.CommandListener;

class PeerJoinCallback implements CommandListener {

	final PeerHandler peerHandler;

	PeerJoinCallback(PeerHandler peerHandler) {
		this.peerHandler = peerHandler;
	}

	@Override
	public void sendCommandToPeer(Peer peer, Command command) {
		peerHandler.logger.info("send join cmd success");
		peerHandler.listener.onStatusChanged(51);
	}

	@Override
	public void sendCommandToPort(Peer peer, int errorCode, Command command) {
		peerHandler.logger.info("send join cmd fail:" + errorCode);
		peerHandler.listener.onStatusChanged(53);
	}

}
