package com.alterel.snapshare.util;

import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    /** Whether the volume holding path has at least size bytes free. */
    public static boolean hasFreeSpace(String path, long size) {
        File dir = new File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return false;
        }
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes() >= size;
    }
}
