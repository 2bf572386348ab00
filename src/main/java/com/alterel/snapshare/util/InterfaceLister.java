package com.alterel.snapshare.util;

import android.content.Context;
import android.os.Environment;

import com.alterel.snapshare.ShareContext;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the mounted storage volumes: the primary external storage first, then any other
 * volume (SD card) that the app can reach.
 */
public class InterfaceLister {

    public ArrayList<String> getStorageDirs() {
        ArrayList<String> dirs = new ArrayList<String>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dirs.add(primary.getAbsolutePath());
        }
        Context context = ShareContext.getAppContext();
        if (context != null) {
            File[] appDirs = context.getExternalFilesDirs(null);
            if (appDirs != null) {
                for (File appDir : appDirs) {
                    if (appDir == null) {
                        continue;
                    }
                    // <volume>/Android/data/<package>/files: the volume is four levels up
                    String path = appDir.getAbsolutePath();
                    int index = path.indexOf("/Android/data/");
                    if (index > 0) {
                        String root = path.substring(0, index);
                        if (!dirs.contains(root)) {
                            dirs.add(root);
                        }
                    }
                }
            }
        }
        return dirs;
    }
}
