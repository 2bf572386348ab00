/*
 * Returns the running device's SDK level from Build.VERSION.SDK_INT.
 */
package com.norrevel.base.util.device;

import android.os.Build;

public class AndroidVersion {
    
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
