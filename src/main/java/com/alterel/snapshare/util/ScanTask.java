/*
 * Runnable queued by MediaScanner that scans one storage root recursively to depth 5. It passes
 * its flags for skipping the android folder and hidden folders, and its callback, through to
 * scanRecursive.
 */
package com.alterel.snapshare.util;

class ScanTask implements Runnable {
    final MediaScanner outer;
    final boolean skipAndroid;
    final boolean skipHidden;
    final ScanCallback listener;
    final String path;

    ScanTask(MediaScanner outer, String path, boolean skipAndroid,
             boolean skipHidden, ScanCallback listener) {
        this.outer = outer;
        this.path = path;
        this.skipAndroid = skipAndroid;
        this.skipHidden = skipHidden;
        this.listener = listener;
    }

    @Override
    public void run() {
        outer.scanRecursive(path, 5, skipAndroid, skipHidden, listener);
    }
}
