/*
 * Scans category 4 from the main activity's scan manager. A PairReporter is attached first so pair
 * results produced during the load reach the share statistics; the finished list is then recorded
 * there as category 4 and flushed.
 */
package com.norrevel.activity;

import com.norrevel.report.share.ShareStatCollector;

import java.util.List;

class ImageLoadRunnable implements Runnable {
    final MainActivity activity;

    ImageLoadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.scanManager.setListener(new PairReporter(this));
        List items = this.activity.scanManager.loadCategory(4, new ImageProgressListener(this));
        ShareStatCollector.getInstance().recordItems(4, items).flush();
    }
}
