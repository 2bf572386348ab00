/*
 * Disk cache whose limit counts files: getSize returns 1 per file, so maxFileCount caps how many
 * files LimitedDiskCache keeps before it evicts the least recently used.
 */
package com.norrevel.imageloader.cache.disk.limit;

import com.norrevel.imageloader.cache.disk.LimitedDiskCache;
import com.norrevel.imageloader.cache.disk.naming.FileNameGenerator;

import java.io.File;

public class FileCountLimitedCache extends LimitedDiskCache {

    @Override
    protected int getSize(File file) {
        return 1;
    }

    public FileCountLimitedCache(File cacheDir, FileNameGenerator fileNameGenerator, int maxFileCount) {
        super(cacheDir, fileNameGenerator, maxFileCount);
    }
}
