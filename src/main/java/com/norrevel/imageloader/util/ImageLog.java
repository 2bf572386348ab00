package com.norrevel.imageloader.util;

import android.util.Log;

/**
 * The image loader's log.
 */
public final class ImageLog {
    private static final String TAG = "ImageLoader";

    private ImageLog() {
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, args.length > 0 ? String.format(message, args) : message);
    }
}
