/*
 * Starts the app scan with one listener that pushes counts to slot 2 and one that records the
 * finished list.
 */
package com.norrevel.activity;

class ScanRunnable implements Runnable {
    final MainActivity activity;

    ScanRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.scanManager.loadAppsAsync(new ScanProgressListener(this), new ReportLoadListener(this));
    }
}
