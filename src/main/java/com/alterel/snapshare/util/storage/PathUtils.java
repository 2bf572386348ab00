package com.alterel.snapshare.util.storage;

import java.io.File;
import java.io.IOException;

/**
 * Path helpers for the storage scans.
 */
public class PathUtils {

    public static String ensureTrailingSeparator(String path) {
        if (path.endsWith(File.separator)) {
            return path;
        }
        return path + File.separator;
    }

    /** Folds repeated separators and drops a trailing one. */
    public static String normalize(String path) {
        if (path == null) {
            return null;
        }
        String result = path.replaceAll("/+", "/");
        if (result.length() > 1 && result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public static String getCanonicalPath(String path) {
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return new File(path).getAbsolutePath();
        }
    }
}
