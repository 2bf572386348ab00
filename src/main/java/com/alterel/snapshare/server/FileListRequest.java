package com.alterel.snapshare.server;

import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.Logger2;

public class FileListRequest {
    Peer peer;
    FileListCallback callback;
    Logger2 logger = Logger2.forTag("FileListRequest");
    public FileListRequest(Peer peer, FileListCallback callback) {
        this.peer = peer;
        this.callback = callback;
    }

    public void fetch() {
        new FileListFetchTask(this).start();
    }

}
