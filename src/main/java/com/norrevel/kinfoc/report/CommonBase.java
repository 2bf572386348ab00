/*
 * Declares, as an abstract class, the app, device, preference, file-hash and upload queries that
 * report code needs. A single implementation is installed process-wide through a static slot.
 * setInstance must run before any getInstance call, because getInstance throws a RuntimeException
 * while the slot is null. Every instance method is abstract, so all behaviour comes from whichever
 * subclass was installed.
 */
package com.norrevel.kinfoc.report;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.InputStream;

public abstract class CommonBase {
    /**
     * Fails fast with a RuntimeException instead of returning null, so callers never need a null
     * check but do depend on setInstance having run first.
     */
    public static CommonBase getInstance() {
        if (CommonBase.instance == null) {
            throw new RuntimeException("Virtual Commmon Base is null");
        } else {
            return CommonBase.instance;
        }
    }

    /**
     * Replaces the shared implementation for every later getInstance caller; passing null makes
     * the next getInstance throw.
     */
    public static void setInstance(CommonBase base) {
        CommonBase.instance = base;
    }

    public abstract Application getApplication();

    public abstract String getAppVersionName();

    public abstract int getAppVersionCode();

    public abstract String getChannel();

    public abstract boolean isFirstLaunch();

    public abstract int getProcessType();

    public abstract boolean isDebug();

    public abstract boolean isDevMode();

    public abstract boolean isInitialized();

    public abstract void setUploadEnabled(boolean enabled);

    public abstract int getSdkInt();

    public abstract String getModel();

    public abstract String getBrand();

    public abstract String getManufacturer();

    public abstract String getOsVersion();

    public abstract boolean isTablet();

    public abstract String getLanguage();

    public abstract String getCountry();

    public abstract long getCurrentTime();

    public abstract boolean isCharging();

    public abstract double getBatteryLevel();

    public abstract boolean isLowMemory();

    public abstract boolean isForeground();

    public abstract int getScreenHeight();

    public abstract int getScreenWidth();

    public abstract long getFreeMemory();

    public abstract boolean isRooted();

    public abstract String getAndroidId();

    public abstract String getMacAddress();

    public abstract String getImei();

    public abstract boolean isNetworkAvailable();

    public abstract boolean uploadFile(String target, File file, boolean flag);

    public abstract void setDebugMode(boolean debug);

    public abstract void setSampleRate(int rate);

    public abstract void setLastReportTime(long time);

    public abstract String buildUrl(boolean flag);

    public abstract void flush();

    public abstract File getCacheDir();

    public abstract String readFileMd5(File file);

    public abstract String readStreamMd5(InputStream stream);

    public abstract boolean matchStringPref(String key, String value);

    public abstract String getStringPref(String key);

    public abstract void putStringPref(String key, String value);

    public abstract boolean removePref(String key);

    public abstract void putLongPref(String key, long value);

    public abstract long getLongPref(String key);

    public abstract int mapIntCode(int code);

    public abstract boolean checkFlag(boolean flag);

    public abstract long getInstallTime(Context context);

    public abstract int getIntPref(int key, int defaultValue);

    /**
     * Single process-wide slot read by getInstance and written by setInstance; it starts null, so
     * nothing works until an implementation is installed.
     */
    private static CommonBase instance = null;
}
