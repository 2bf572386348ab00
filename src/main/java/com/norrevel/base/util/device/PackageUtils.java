/*
 * Queries the package manager about installed packages and APK files: presence, PackageInfo,
 * whether two specific packages are present with one of them a system app, and a bitmask of which
 * of a fixed set of packages are installed. Each lookup swallows failures and reports them as
 * false, null or a clear bit.
 */
package com.norrevel.base.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norrevel.base.util.hash.ByteHasher;

public final class PackageUtils {
    public static int typeZero = 0;
    public static int typeOne = 1;
    public static int typeTwo = 2;

    /**
     * getPackageInfo throws when the package is absent, which is caught and returned as false;
     * null arguments also give false.
     */
    public static boolean isPackageInstalled(Context ctx, String packageString) {
        if (null != ctx && null != packageString) {
            PackageManager pm = ctx.getPackageManager();
            try {
                pm.getPackageInfo(packageString, PackageManager.GET_GIDS);
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean isGooglePlayAvailable(Context context) {
        if (isPackageInstalled(context, "com.android.vending")) {
            PackageInfo pi = getInstalledPackageInfo(context,
                    "com.google.android.gsf");
            // Bit 1 of applicationInfo.flags is ApplicationInfo.FLAG_SYSTEM, so the second package
            // must be installed as a system app.
            if (null != pi && 1 == (pi.applicationInfo.flags & 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the APK file at the path without installing it; the package manager returns null for
     * a file it cannot parse.
     */
    public static PackageInfo getArchiveInfo(Context context, String apkPath) {
        if (null != context && null != apkPath) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(apkPath, 0);
            return pi;
        }
        return null;
    }

    public static PackageInfo getInstalledPackageInfo(Context ctx,
            String packageString) {
        if (null != ctx && null != packageString) {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(packageString,
                        PackageManager.GET_GIDS);
            } catch (Exception e) {
                return null;
            }
            return pi;
        }
        return null;
    }

    // one bit per installed package, in list order
    public static long getInstalledPackageFlags(Context context) {
        // Bit i is set when the i-th decoded name is installed; with three names the result lies
        // between 0 and 7, and only the third installed gives 1 << 2 = 4.
        long flags = 0;
        if (null != context) {
            String[] encodedNames = {
                    "Y29tLmxlbm92by5hbnlzaGFyZS5ncHM=",
                    "Y29tLmRld21vYmlsZS5rdWFpeWEucGxheQ==",
                    "Y24ueGVuZGVy",
            };
            for (int i = 0; i < encodedNames.length; ++i) {
                if (PackageUtils.isPackageInstalled(context,
                        new String(ByteHasher.decode(encodedNames[i])))) {
                    flags |= (1L << i);
                }
            }
        }
        return flags;
    }
}
