package com.norrevel.imageloader.core;

import com.norrevel.imageloader.cache.disk.naming.FileNameGenerator;
import com.norrevel.imageloader.cache.disk.naming.HashCodeFileNameGenerator;

/**
 * Defaults of the in-tree disk caches.
 */
public final class DefaultImageConfig {
    private DefaultImageConfig() {
    }

    public static FileNameGenerator getFileNameGenerator() {
        return new HashCodeFileNameGenerator();
    }
}
