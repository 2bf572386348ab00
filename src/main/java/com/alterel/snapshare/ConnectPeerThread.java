/*
 * One-shot thread behind BgCommunicationImpl.connectPeer: when run, it passes the peer to the
 * controller's connectToPeer, or does nothing if the owner has no controller at that moment.
 */
package com.alterel.snapshare;

import com.alterel.snapshare.bean.Peer;

class ConnectPeerThread extends Thread {
    final BgCommunicationImpl owner;
    final Peer peer;

    ConnectPeerThread(BgCommunicationImpl owner, Peer peer) {
        super();
        this.owner = owner;
        this.peer = peer;
    }

    @Override
    public void run() {
        if (owner.service != null) {
            owner.service.connectToPeer(this.peer);
        }
    }
}
