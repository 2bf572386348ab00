/*
 * Queued by ShareStatCollector.flush to send everything collected once all seven categories are
 * done. It reports pending items, share beans and files in that order, then swaps in a new empty
 * singleton. It then records the time, so the next checks of isReportAllowed refuse for a day.
 */
package com.norrevel.report.share;

import com.norrevel.BeeApplication;
import com.norrevel.prefs.SettingsStore;

class FlushTask implements Runnable {
    final ShareStatCollector collector;

    FlushTask(ShareStatCollector collector) {
        this.collector = collector;
    }

    @Override
    public void run() {
        long currentTime = 0L;
        if (collector.enabledMask == 0 && collector.isReportAllowed()) {
            collector.reportAll(collector.pendingItems.iterator());
            collector.reportAll(collector.pendingShareBeans.iterator());
            collector.reportAll(collector.pendingFiles.iterator());
            ShareStatCollector.INSTANCE = new ShareStatCollector();
            currentTime = System.currentTimeMillis();
            SettingsStore.getInstance(BeeApplication.getInstance()).setFileScanReporterTime(currentTime);
        }
    }
}
