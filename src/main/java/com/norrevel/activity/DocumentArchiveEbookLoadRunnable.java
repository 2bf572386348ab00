/*
 * Loads categories 6, 7 and 8 from the scan manager in turn, without progress listeners, and adds
 * each list's summed counts into the main activity's counts slot 4. One UI update is then posted
 * to show that total, and only after it are the three lists recorded in the share statistics and
 * flushed.
 */
package com.norrevel.activity;

import com.alterel.snapshare.cache.MediaScanner;
import com.norrevel.report.share.ShareStatCollector;

import java.util.List;

class DocumentArchiveEbookLoadRunnable implements Runnable {
    final MainActivity activity;

    DocumentArchiveEbookLoadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List documentItems = this.activity.scanManager.loadCategory(6, null);
        // Adds rather than assigns, and slot 4 is not reset here, so running this again adds on
        // top of any earlier total.
        this.activity.counts[4] += MediaScanner.sumCounts(documentItems);
        List archiveItems = this.activity.scanManager.loadCategory(7, null);
        this.activity.counts[4] += MediaScanner.sumCounts(archiveItems);
        List ebookItems = this.activity.scanManager.loadCategory(8, null);
        this.activity.counts[4] += MediaScanner.sumCounts(ebookItems);
        // Posted once after all three sums, so the UI shows the combined total rather than partial
        // values.
        this.activity.runOnUiThread(new CountsSumUpdater(this));
        ShareStatCollector.getInstance().recordItems(6, documentItems).flush();
        ShareStatCollector.getInstance().recordItems(7, archiveItems).flush();
        ShareStatCollector.getInstance().recordItems(8, ebookItems).flush();
    }
}
