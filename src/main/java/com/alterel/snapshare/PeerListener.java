/*
 * Callbacks the share engine raises for group, status, peer, transfer and file-list events.
 * ListenerBroadcaster implements it to fan each event out to the hub's listeners, and
 * EmptyListener gives empty defaults for subscribers.
 */
package com.alterel.snapshare;

public interface PeerListener {
    void onGroupsChanged(java.util.List packages);
    void onStatusChanged(int status);
    void onPeerStateChanged(com.alterel.snapshare.bean.Peer peer, boolean connected);
    void onPeerConnected(com.alterel.snapshare.bean.Peer peer);
    void onPeerFilesSent(com.alterel.snapshare.bean.Peer peer, java.util.List files);
    void onPeerFileProgress(com.alterel.snapshare.bean.Peer peer, java.lang.String rpFileName, int startPos, int fileSize);
    void onPeersFound(java.util.List allPeers);
    void onPeerFilesReceived(com.alterel.snapshare.bean.Peer peer, java.util.List rpFileNames);
    void onTransferUpdated(com.alterel.snapshare.bean.FileInfo file, int progressMilli);
    void onFilesChanged(java.util.List files);
}
