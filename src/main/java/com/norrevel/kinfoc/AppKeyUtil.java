package com.norrevel.kinfoc;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppKeyUtil {

    /**
     * The key of this install's version of the app: the given class's name and the version code,
     * e.g. "com.norrevel.BeeApplication_12". Null when the package cannot be read.
     */
    public static String getAppKey(Context context, Class cls) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return cls.getName() + "_" + versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
