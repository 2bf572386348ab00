/*
 * Run on the UI thread by ScanProgressListener, it stores the app-scan count in counts slot 2 and
 * shows it as media number 2.
 */
package com.norrevel.activity;

class ScanCountUpdater implements Runnable {
    final ScanProgressListener listener;
    final int count;

    ScanCountUpdater(ScanProgressListener listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void run() {
        this.listener.owner.activity.counts[2] = this.count;
        this.listener.owner.activity.mainFragment.setMediaNums(2, this.count);
    }
}
