/*
 * Holds the device model, lowercased once at class load from Build.MODEL, and returns it through
 * getModel. The static block also lowercases the manufacturer and sets the flag, counter and cache
 * fields to their starting values.
 */
package com.alterel.snapshare.util.runtime;

import android.os.Build;

public class DeviceInfo {

    private final static String model;
    private final static String manufacturer;

    private static boolean checked;
    private static boolean supported;
    private static int counter;

    private static String cachedValue;

    public static String getModel() {
        return model;
    }

    static {
        model = Build.MODEL.toLowerCase();
        manufacturer = Build.MANUFACTURER.toLowerCase();

        checked = false;
        supported = false;
        counter = 0;
        cachedValue = null;
    }
}
