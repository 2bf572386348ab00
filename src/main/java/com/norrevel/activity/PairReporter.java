/*
 * Forwards each pair of strings reported by the scan manager straight to the share statistics
 * collector's recordPair.
 */
package com.norrevel.activity;

import com.alterel.snapshare.cache.PairCallback;
import com.norrevel.report.share.ShareStatCollector;

class PairReporter implements PairCallback {
    final ImageLoadRunnable owner;

    PairReporter(ImageLoadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String first, String second) {
        ShareStatCollector.getInstance().recordPair(first, second);
    }
}
