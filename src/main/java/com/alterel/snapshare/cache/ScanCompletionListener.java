/*
 * Bridges Android's MediaScannerConnection completion callback to a CompletionListener, logging
 * each completion.
 */
package com.alterel.snapshare.cache;

import android.media.MediaScannerConnection;
import android.net.Uri;
import com.alterel.snapshare.util.TagLogger;

class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * Assigned by package code after construction; while it is null, completions are only logged.
     */
    CompletionListener listener;

    @Override
    public void onScanCompleted(String path, Uri uri) {
        TagLogger.forTag(MediaScanner.TAG).debug("onScanCompleted");
        if (listener != null) {
            listener.onComplete();
        }
    }
}
