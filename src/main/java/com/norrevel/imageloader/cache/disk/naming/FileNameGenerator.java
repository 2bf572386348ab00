package com.norrevel.imageloader.cache.disk.naming;

/**
 * Generates names for files at disk cache
 */
public interface FileNameGenerator {

    /** Generates a file name for image defined by URI */
    String generate(String imageUri);
}
