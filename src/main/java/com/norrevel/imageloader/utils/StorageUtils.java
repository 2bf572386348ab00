package com.norrevel.imageloader.utils;

import android.content.Context;

import java.io.File;

/**
 * The image cache directories.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** The app's cache directory (external when it can be written, else internal). */
    public static File getCacheDir(Context context) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
    }

    /** A "thumbnail" directory in the cache directory, made if missing. */
    public static File getThumbnailDir(Context context) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getIndividualCacheDirectory(context, "thumbnail");
    }
}
