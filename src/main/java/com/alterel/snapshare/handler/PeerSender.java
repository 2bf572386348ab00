package com.alterel.snapshare.handler;

import com.alterel.snapshare.bean.Peer;

public interface PeerSender {
	public boolean sendMessage(Peer peer, String msg);

	public boolean removeConnection(Peer peer);

	public boolean shutdown();
}
