package com.alterel.snapshare.server;

import com.alterel.snapshare.bean.Peer;

public interface ServerHost {

    /**
     * Get the local peer node.
     */
    Peer getLocalPeer();

    /**
     * Download progress.
     */
    void onDownloadProgress(String regId, String hash, int position, int length);
}
