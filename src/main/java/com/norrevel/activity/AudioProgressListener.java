/*
 * Wraps each progress count from the category 2 scan in an AudioCountUpdater and posts it with
 * runOnUiThread, so views change only on the UI thread.
 */
package com.norrevel.activity;

import com.alterel.snapshare.cache.ProgressListener;

class AudioProgressListener implements ProgressListener {
    final AudioVideoLoadRunnable owner;

    AudioProgressListener(AudioVideoLoadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int count) {
        this.owner.activity.runOnUiThread(new AudioCountUpdater(this, count));
    }
}
