/*
 * Raw list that starts with exactly one element, the given peer, so it serves as a one-peer
 * recipient list.
 */
package com.norrevel.activity;

import com.alterel.snapshare.bean.Peer;

import java.util.ArrayList;

class PeerList extends ArrayList {
    final TransferCallback callback;
    final Peer peer;
    
    PeerList(TransferCallback callback, Peer peer) {
        this.callback = callback;
        this.peer = peer;
        this.add(peer);
    }
}
