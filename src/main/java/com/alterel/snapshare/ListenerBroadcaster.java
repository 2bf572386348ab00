/*
 * The single PeerListener the engine is given. Each callback loops over the hub's listeners map
 * and repeats the call, with the same arguments, on every registered EmptyListener. Because the
 * map is a ConcurrentHashMap, listeners can be added or removed during a dispatch without a
 * ConcurrentModificationException, though that dispatch may or may not see the change. Delivery
 * follows map iteration order, not registration order.
 */
package com.alterel.snapshare;

import java.util.Map;

class ListenerBroadcaster implements PeerListener {
    /**
     * Reads the hub's map on every event instead of keeping a copy, so later registrations are
     * reached.
     */
    final BgCommunicationHub owner;

    ListenerBroadcaster(BgCommunicationHub hub) { owner = hub; }

    @Override
    public void onPeerFileProgress(com.alterel.snapshare.bean.Peer peer, java.lang.String name, int idx, int cnt) {
        // An exception thrown by one listener leaves the loop, so listeners later in the iteration
        // miss that event; the same holds for every method in this class.
        for (Map.Entry<String, EmptyListener> e: owner.listeners.entrySet()) {
            e.getValue().onPeerFileProgress(peer, name, idx, cnt);
        }
    }

    @Override
    public void onPeersFound(java.util.List allPeer) {
        for (Map.Entry<String, EmptyListener> e: owner.listeners.entrySet()) {
            e.getValue().onPeersFound(allPeer);
        }
    }

    @Override
    public void onPeerFilesReceived(com.alterel.snapshare.bean.Peer peer, java.util.List files) {
        for (Map.Entry<String, EmptyListener> e: owner.listeners.entrySet()) {
            e.getValue().onPeerFilesReceived(peer, files);
        }
    }

    @Override
    public void onPeerConnected(com.alterel.snapshare.bean.Peer peer) {
        for (Map.Entry<String, EmptyListener> e: owner.listeners.entrySet()) {
            e.getValue().onPeerConnected(peer);
        }
    }

    @Override
    public void onPeerStateChanged(com.alterel.snapshare.bean.Peer peer, boolean connected) {
        for (Map.Entry<String, EmptyListener> e: owner.listeners.entrySet()) {
            e.getValue().onPeerStateChanged(peer, connected);
        }
    }

    @Override
    public void onPeerFilesSent(com.alterel.snapshare.bean.Peer peer, java.util.List files) {
        for (Map.Entry<String, EmptyListener> e: owner.listeners.entrySet()) {
            e.getValue().onPeerFilesSent(peer, files);
        }
    }

    @Override
    public void onGroupsChanged(java.util.List packages) {
        for (Map.Entry<String, EmptyListener> e: owner.listeners.entrySet()) {
            e.getValue().onGroupsChanged(packages);
        }
    }

    @Override
    public void onTransferUpdated(com.alterel.snapshare.bean.FileInfo file, int progress) {
        // The progress value is passed on unscaled; PeerListener names it progressMilli.
        for (Map.Entry<String, EmptyListener> e: owner.listeners.entrySet()) {
            e.getValue().onTransferUpdated(file, progress);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        for (Map.Entry<String, EmptyListener> e: owner.listeners.entrySet()) {
            e.getValue().onStatusChanged(status);
        }
    }

    @Override
    public void onFilesChanged(java.util.List files) {
        for (Map.Entry<String, EmptyListener> e: owner.listeners.entrySet()) {
            e.getValue().onFilesChanged(files);
        }
    }
}
