/*
 * Turns each count from the category 4 scan into an ImageCountUpdater run through runOnUiThread.
 */
package com.norrevel.activity;

import com.alterel.snapshare.cache.ProgressListener;

class ImageProgressListener implements ProgressListener {
    final ImageLoadRunnable owner;

    ImageProgressListener(ImageLoadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int count) {
        this.owner.activity.runOnUiThread(new ImageCountUpdater(this, count));
    }
}
