/*
 * Handles a newly connected peer on the activity's thread. A null peer is ignored. Otherwise it
 * replies to the transfer with code 2 when auto accept is off, or marks the peer trusted when it
 * is on.
 */
package com.norrevel.activity;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.bean.Peer;

class PeerConnectRunnable implements Runnable {
    final TransferCallback callback;
    final Peer peer;
    
    PeerConnectRunnable(TransferCallback callback, Peer peer) {
        this.callback = callback;
        this.peer = peer;
    }

    @Override
    public void run() {
        if (peer != null) {
            if (!callback.activity.autoAccept) {
                callback.activity.replyTransfer(null, peer, 2);
            } else {
                BgCommunicationHub.getInstance().getBgCommunication().setPeerTrusted(peer, true);
            }
        }
    }
}
