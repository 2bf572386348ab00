/*
 * Keeps one screen on/off receiver in a static field, plus thin typed wrappers over
 * CloudConfigDataGetter that AppConfigManager uses. start registers on the context it is given,
 * but stop unregisters through the BeeApplication instance, so start is expected to receive that
 * same application context.
 */
package com.norrevel.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norrevel.BeeApplication;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfigDataGetter;

/**
 * Screen on/off receiver registration and cloud config lookups.
 */
public class StatsManager {

    /**
     * The most recently registered receiver, or null when none is registered.
     */
    private static BroadcastReceiver screenReceiver = null;

    public static void startScreenReceiver(Context context) {
        // Each call registers a new receiver and overwrites the field, so stop only unregisters
        // the latest one.
        registerScreenReceiver(context);
    }

    public static void stopScreenReceiver() {
        // The null check makes stop a no-op when nothing is registered or it has already stopped.
        if (screenReceiver != null) {
            BeeApplication.getInstance().unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    private static void registerScreenReceiver(Context context) {
        screenReceiver = new ScreenStateReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(screenReceiver, filter);
    }

    public static boolean getBoolean(String section, String key, boolean defaultValue) {
        // All three lookups pass the same first argument, 2, with the section, key and the
        // caller's fallback.
        return CloudConfigDataGetter.getBooleanValue(2, section, key, defaultValue);
    }

    public static int getInt(String section, String key, int defaultValue) {
        return CloudConfigDataGetter.getIntValue(2, section, key, defaultValue);
    }

    public static String getString(String section, String key, String defaultValue) {
        return CloudConfigDataGetter.getStringValue(2, section, key, defaultValue);
    }
}
