/*
 * Pairs a peer with a callback. Each fetch() call starts a new FileListFetchTask thread, so
 * results arrive on that thread and repeated calls run concurrently.
 */
package com.alterel.snapshare.server;

import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.TagLogger;

public class FileListRequest {
    Peer peer;
    FileListCallback callback;
    TagLogger logger = TagLogger.forTag("FileListRequest");
    public FileListRequest(Peer peer, FileListCallback callback) {
        this.peer = peer;
        this.callback = callback;
    }

    public void fetch() {
        new FileListFetchTask(this).start();
    }

}
