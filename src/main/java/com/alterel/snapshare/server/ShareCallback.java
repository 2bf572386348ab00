/*
 * Callbacks reporting when a file share starts, stops, or changes numeric state.
 */
package com.alterel.snapshare.server;

import com.alterel.snapshare.bean.FileInfo;

public interface ShareCallback {
    public void onShareStarted(FileInfo fileInfo);
    public void onShareStopped(FileInfo fileInfo);
    public void onShareStateChanged(int state, FileInfo fileInfo);
}
