/*
 * Device and app facts: whether a second CPU core is present, checked once when the class loads,
 * and this app's package name.
 */
package com.alterel.snapshare.util;

import android.content.ComponentName;
import android.content.Context;

import com.alterel.snapshare.ShareContext;

import java.io.File;

public class DeviceUtil {
    public static boolean isMultiCore;

    static {
        isMultiCore = hasSecondCpu();
    }

    private static boolean hasSecondCpu() {
        boolean hasSecondCpu;
        // A cpu1 directory under sysfs means the kernel exposes at least two cores.
        File path = new File("/sys/devices/system/cpu/cpu1");
        if(path != null && path.isDirectory())
            hasSecondCpu = true;
        else
            hasSecondCpu = false;

        return hasSecondCpu;
    }

    public static String getAppPackageName() {
        Context ctx = ShareContext.getAppContext();
        // Builds a ComponentName from the app context and its own class, then reads the package
        // name back from it.
        ComponentName cn = new ComponentName(ctx, ctx.getClass());
        return cn.getPackageName();
    }
}
