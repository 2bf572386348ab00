package com.norrevel.imageloader.cache.disk.limit;

import com.norrevel.imageloader.util.ImageLog;
import com.norrevel.imageloader.cache.disk.LimitedDiskCache;
import com.norrevel.imageloader.cache.disk.naming.FileNameGenerator;
import com.norrevel.imageloader.core.DefaultImageConfig;

import java.io.File;

/**
 * Disk cache limited by total cache size. If cache size exceeds specified limit then file with the most oldest last
 * usage date will be deleted.
 */
public class TotalSizeLimitedCache extends LimitedDiskCache {
    /**
     * @param cacheDir  Directory for file caching
     * @param maxSize   Max cache size in bytes. <b>NOTE:</b> If your application writes large files (videos, music
     *                  etc.) to cache directory then consider using bigger value of max cache size.
     *
     */
    public TotalSizeLimitedCache(File cacheDir, int maxSize) {
        // File names come from the default generator in DefaultImageConfig.
        this(cacheDir, DefaultImageConfig.getFileNameGenerator(), maxSize);
    }

    /**
     * @param cacheDir  Directory for file caching
     * @param maxSize   Max cache size in bytes. <b>NOTE:</b> If your application writes large files (videos, music
     *                  etc.) to cache directory then consider using bigger value of max cache size.
     *
     */
    public TotalSizeLimitedCache(File cacheDir, FileNameGenerator fileNameGenerator, int maxSize) {
        super(cacheDir, fileNameGenerator, maxSize);
        // 1024 * 1024 * 2 = 2097152 bytes. A smaller limit only logs a warning and is still
        // enforced.
        if (maxSize < 1024 * 1024 * 2) {
            ImageLog.warn("You set too small disc cache size (less than %1$d Mb)", 2);
        }
    }

    @Override
    protected int getSize(File file) {
        // Size in bytes, narrowed to int.
        return (int) file.length();
    }
}
