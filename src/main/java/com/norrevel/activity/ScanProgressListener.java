/*
 * Hands every app-scan progress count to the UI thread wrapped in a ScanCountUpdater.
 */
package com.norrevel.activity;

import com.alterel.snapshare.cache.ProgressListener;

class ScanProgressListener implements ProgressListener {
    final ScanRunnable owner;

    ScanProgressListener(ScanRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int count) {
        this.owner.activity.runOnUiThread(new ScanCountUpdater(this, count));
    }
}
