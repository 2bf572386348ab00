package com.norrevel.imageloader.core.download;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * The loader's disk cache: an unlimited cache in the app's "images" cache directory.
 */
public class DiskCache extends UnlimitedDiskCache {
    public DiskCache(Context context) {
        super(StorageUtils.getIndividualCacheDirectory(context, "images"));
    }
}
