/*
 * Maps an image URI to a cached file on disk, for lookup and storage.
 */
package com.norrevel.imageloader.cache.disk;

import java.io.File;

public interface DiskCache {
    File get(String imageUri);

    void put(String imageUri, File file);
}
