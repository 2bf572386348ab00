package com.alterel.snapshare.server;

/**
 * Told how far an HttpResponse body has been sent: bytes sent so far and the body's length.
 */
public interface ProgressListener {
    void onProgress(int position, int length);
}
