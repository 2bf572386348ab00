package com.alterel.snapshare.cache;

import android.media.MediaScannerConnection;
import android.net.Uri;
import com.alterel.snapshare.util.Logger2;

class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    CompletionListener listener;

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Logger2.forTag(MediaScanner.TAG).debug("onScanCompleted");
        if (listener != null) {
            listener.onComplete();
        }
    }
}
