/*
 * Loads category 2 and then category 3 from the main activity's scan manager, one after the other
 * on the calling thread. Each load has a progress listener that pushes running counts to the UI,
 * and each finished list is recorded in the share statistics and flushed before the next load
 * starts.
 */
package com.norrevel.activity;

import com.norrevel.report.share.ShareStatCollector;

import java.util.List;

class AudioVideoLoadRunnable implements Runnable {
    final MainActivity activity;

    AudioVideoLoadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List audioItems = this.activity.scanManager.loadCategory(2, new AudioProgressListener(this));
        ShareStatCollector.getInstance().recordItems(2, audioItems).flush();
        List videoItems = this.activity.scanManager.loadCategory(3, new VideoProgressListener(this));
        ShareStatCollector.getInstance().recordItems(3, videoItems).flush();
    }
}
