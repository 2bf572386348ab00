/*
 * Action button on a peer hint card. It disconnects that peer through the background communication
 * hub, then calls replyTransfer with a null first argument and 3.
 */
package com.norrevel.activity;

import android.view.View;

import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.BgCommunicationHub;

class GetItPeerClickListener implements View.OnClickListener {

	final GetItHintTask owner;
	final Peer peer;
	
	GetItPeerClickListener(GetItHintTask gt, Peer peer) {
		owner = gt;
		this.peer = peer;
	}

	@Override
	public void onClick(View v) {
		BgCommunicationHub.getInstance().getBgCommunication()
				.disconnectPeer(peer);
		owner.activity.replyTransfer(null, peer, 3);
	}

}
