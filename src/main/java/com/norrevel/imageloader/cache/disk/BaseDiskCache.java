package com.norrevel.imageloader.cache.disk;

import com.norrevel.imageloader.cache.disk.naming.FileNameGenerator;

import java.io.File;

/**
 * A disk cache that keeps each image in cacheDir under the name the generator gives its URI.
 */
public abstract class BaseDiskCache implements DiskCache {
    protected final File cacheDir;
    private final FileNameGenerator fileNameGenerator;

    public BaseDiskCache(File cacheDir, FileNameGenerator fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public File get(String imageUri) {
        return new File(cacheDir, fileNameGenerator.generate(imageUri));
    }
}
