/*
 * Disk cache built on BaseDiskCache whose put is overridden to do nothing, so it tracks no sizes,
 * counts or use times.
 */
package com.norrevel.imageloader.cache.disk.limit;

import com.norrevel.imageloader.cache.disk.BaseDiskCache;
import com.norrevel.imageloader.cache.disk.naming.FileNameGenerator;

import java.io.File;

public class SimpleFileCountCache extends BaseDiskCache {
    public SimpleFileCountCache(File cacheDir, FileNameGenerator fileNameGenerator) {
        super(cacheDir, fileNameGenerator);
    }

    @Override
    public void put(String imageUri, File file) {
    }
}
