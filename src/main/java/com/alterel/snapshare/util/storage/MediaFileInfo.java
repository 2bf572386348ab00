package com.alterel.snapshare.util.storage;

import java.io.File;

/**
 * What the storage helpers know of one file.
 */
public class MediaFileInfo {
    public long size;

    /** Returns null when the file can't be read. For a folder, size is the space free there. */
    public static MediaFileInfo read(File file) {
        if (file == null || !(file.isFile() || file.isDirectory()) || !file.canRead()) {
            return null;
        }
        MediaFileInfo info = new MediaFileInfo();
        info.size = file.isDirectory() ? file.getUsableSpace() : file.length();
        return info;
    }
}
