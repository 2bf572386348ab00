package com.alterel.snapshare.util.storage;

import java.io.File;

/**
 * What the storage helpers know of one file.
 */
public class MediaFileInfo {
    public long size;

    /** Returns null when the file can't be read. */
    public static MediaFileInfo read(File file) {
        if (file == null || !file.isFile() || !file.canRead()) {
            return null;
        }
        MediaFileInfo info = new MediaFileInfo();
        info.size = file.length();
        return info;
    }
}
