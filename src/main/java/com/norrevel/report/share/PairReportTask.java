/*
 * Queued by recordPair to put one key/value pair, with the known prefix stripped from the value,
 * into the collector's pending map. The first value for a key wins; later ones are ignored until
 * flushPairs clears the map.
 */
package com.norrevel.report.share;

import com.alterel.snapshare.util.SnapShareUtils;

class PairReportTask implements Runnable {
    final ShareStatCollector collector;
    final String key;
    final String value;

    PairReportTask(ShareStatCollector collector, String key, String value) {
        this.collector = collector;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        if (collector.isReportAllowed() && !collector.pendingPairs.containsKey(key)) {
            collector.pendingPairs.put(key, SnapShareUtils.stripKnownPrefix(value));
        }
    }
}
