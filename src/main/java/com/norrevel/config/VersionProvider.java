package com.norrevel.config;

import android.content.pm.PackageManager;

import com.norrevel.BeeApplication;

/**
 * The app's version name ("a.b.c.d"), read once from the package manager.
 */
public class VersionProvider {
    private static VersionProvider instance;
    private String version;

    public static synchronized VersionProvider getInstance() {
        if (instance == null)
            instance = new VersionProvider();
        return instance;
    }

    /** Null when the package can't be read. */
    public synchronized String getVersion() {
        if (version == null) {
            try {
                BeeApplication app = BeeApplication.getInstance();
                version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }
}
