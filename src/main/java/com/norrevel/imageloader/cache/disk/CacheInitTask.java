/*
 * Runs on the thread started by LimitedDiskCache's constructor. It scans the cache directory,
 * records each file's last-modified time and adds the summed getSize values to currentSize.
 */
package com.norrevel.imageloader.cache.disk;

import java.io.File;

class CacheInitTask implements Runnable {
    final LimitedDiskCache cache;

    CacheInitTask(LimitedDiskCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        // listFiles returns null when the directory is missing or unreadable, leaving both
        // counters untouched.
        File[] files = this.cache.cacheDir.listFiles();
        if(files != null) {
            int totalSize = 0;
            int length = files.length;

            for(int i = 0; i < length; ++i) {
                File file = files[i];
                totalSize += this.cache.getSize(file);
                this.cache.fileTimes.put(file, Long.valueOf(file.lastModified()));
            }

            // Added with addAndGet rather than set, so sizes counted by puts made during the scan
            // are kept.
            this.cache.currentSize.addAndGet(totalSize);
        }

    }
}
