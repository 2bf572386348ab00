/*
 * Shows counts slot 4, the summed document, archive and ebook total, as media number 4 on the main
 * fragment.
 */
package com.norrevel.activity;

class CountsSumUpdater implements Runnable {
    final DocumentArchiveEbookLoadRunnable owner;

    CountsSumUpdater(DocumentArchiveEbookLoadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.mainFragment.setMediaNums(4, this.owner.activity.counts[4]);
    }
}
