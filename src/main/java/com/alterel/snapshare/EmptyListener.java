/*
 * No-op base for hub listeners: every PeerListener callback is empty, so subclasses override only
 * the events they need. It adds onException, which is not part of PeerListener;
 * ListenerBroadcaster does not forward it, and BgCommunicationHub calls it when its own setup
 * throws.
 */
package com.alterel.snapshare;

public class EmptyListener implements PeerListener {
    @Override
    public void onGroupsChanged(java.util.List g) {}
    @Override
    public void onStatusChanged(int status) {}
    @Override
    public void onPeerStateChanged(com.alterel.snapshare.bean.Peer peer, boolean connected) {}
    @Override
    public void onPeerConnected(com.alterel.snapshare.bean.Peer peer) {}
    @Override
    public void onPeerFilesSent(com.alterel.snapshare.bean.Peer peer, java.util.List files) {}
    @Override
    public void onPeerFileProgress(com.alterel.snapshare.bean.Peer peer,
            java.lang.String rpFileName, int start, int size) {}
    @Override
    public void onPeersFound(java.util.List allPeers) {}
    @Override
    public void onPeerFilesReceived(com.alterel.snapshare.bean.Peer peer,
            java.util.List rpFileNames) {}
    @Override
    public void onTransferUpdated(com.alterel.snapshare.bean.FileInfo file, int progress) {}
    public void onException(Exception err) {}
    @Override
    public void onFilesChanged(java.util.List files) {}
}
