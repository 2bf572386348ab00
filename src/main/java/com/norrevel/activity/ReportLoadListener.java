/*
 * Ignores partial load callbacks; once the app scan reports finished, it records the complete list
 * as category 1 in the share statistics and flushes.
 */
package com.norrevel.activity;

import com.alterel.snapshare.cache.LoadListener;
import com.norrevel.report.share.ShareStatCollector;

import java.util.List;

class ReportLoadListener implements LoadListener {
    final ScanRunnable owner;

    ReportLoadListener(ScanRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(List items, boolean finished) {
        if (finished) {
            ShareStatCollector.getInstance().recordItems(1, items).flush();
        }

    }
}
