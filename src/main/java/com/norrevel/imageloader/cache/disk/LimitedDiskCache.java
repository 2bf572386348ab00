/*
 * Disk cache that keeps a size total under sizeLimit by deleting least recently used files before
 * each put. Subclasses define a file's size through getSize, so the same limit can count bytes or
 * files. fileTimes maps each tracked file to its last use time and is refreshed on every get and
 * put. currentSize is an atomic total seeded by the background directory scan that the constructor
 * starts.
 */
package com.norrevel.imageloader.cache.disk;

import com.norrevel.imageloader.cache.disk.naming.FileNameGenerator;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class LimitedDiskCache extends BaseDiskCache {
    private final int sizeLimit;
    final AtomicInteger currentSize;
    /**
     * Synchronized because the scan thread and callers write to it concurrently.
     */
    final Map fileTimes = Collections.synchronizedMap(new HashMap());

    public LimitedDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, int sizeLimit) {
        super(cacheDir, fileNameGenerator);
        this.sizeLimit = sizeLimit;
        this.currentSize = new AtomicInteger();
        this.startScan();
    }

    private void startScan() {
        (new Thread(new CacheInitTask(this))).start();
    }

    @Override
    public void put(String imageUri, File file) {
        int fileSize = this.getSize(file);

        int freedSize;
        // Evicts until the new file fits or nothing is tracked: with limit 10, current 9 and a
        // file of size 3, evicting a size-4 file leaves 5, and the add below makes 8.
        for(int size = this.currentSize.get(); size + fileSize > this.sizeLimit; size = this.currentSize.addAndGet(-freedSize)) {
            freedSize = this.evictOldest();
            if(freedSize == -1) {
                break;
            }
        }

        this.currentSize.addAndGet(fileSize);
        // The file's modified time and its map entry get the same now, marking it most recently
        // used.
        Long now = Long.valueOf(System.currentTimeMillis());
        file.setLastModified(now.longValue());
        this.fileTimes.put(file, now);
    }

    @Override
    public File get(String imageUri) {
        File file = super.get(imageUri);
        Long now = Long.valueOf(System.currentTimeMillis());
        file.setLastModified(now.longValue());
        this.fileTimes.put(file, now);
        return file;
    }

    protected abstract int getSize(File file);

    // Deletes the least recently used file; returns its size, or -1 when nothing is tracked
    private int evictOldest() {
        int size = 0;
        if(this.fileTimes.isEmpty()) {
            size = -1;
            return size;
        } else {
            Set entries = this.fileTimes.entrySet();
            File oldestFile = null;
            // Iterating a view of a synchronizedMap must hold the map's lock, or concurrent puts
            // could break the scan.
            synchronized(this.fileTimes) {
                Long oldestTime = null;
                Iterator iterator = entries.iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    if(oldestFile == null) {
                        oldestFile = (File)entry.getKey();
                        oldestTime = (Long)entry.getValue();
                    } else {
                        Long time = (Long)entry.getValue();
                        if(time.longValue() < oldestTime.longValue()) {
                            oldestFile = (File)entry.getKey();
                            oldestTime = time;
                        }
                    }
                }
            }

            if(oldestFile != null) {
                if(oldestFile.exists()) {
                    size = this.getSize(oldestFile);
                    if(oldestFile.delete()) {
                        this.fileTimes.remove(oldestFile);
                    }
                } else {
                    this.fileTimes.remove(oldestFile);
                }
            }

            return size;
        }
    }
}
