/*
 * Posts each progress count from the category 3 scan to the UI thread as a VideoCountUpdater.
 */
package com.norrevel.activity;

import com.alterel.snapshare.cache.ProgressListener;

class VideoProgressListener implements ProgressListener {
    final AudioVideoLoadRunnable owner;

    VideoProgressListener(AudioVideoLoadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int count) {
        this.owner.activity.runOnUiThread(new VideoCountUpdater(this, count));
    }
}
