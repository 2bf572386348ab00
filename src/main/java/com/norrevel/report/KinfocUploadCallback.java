package com.norrevel.report;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.AppUtil;
import com.norrevel.BeeApplication;
import com.norrevel.base.util.device.BuildFlags;
import com.norrevel.base.util.device.ReportConfig;
import com.norrevel.kinfoc.KinfocReport;
import com.norrevel.kinfoc.KinfocUploader;
import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.kinfoc.ReportContext;
import com.norrevel.kinfoc.ReportManager;
import com.norrevel.kinfoc.report.CommonBase;
import com.norrevel.kinfoc.report.ReportType;
import com.norrevel.prefs.SettingsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * The app's CommonBase: the reporting reads the app, device and settings through it.
 */
public class KinfocUploadCallback extends CommonBase {
    private boolean debugMode = false;
    private int sampleRate = 100;

    private Context context() {
        return BeeApplication.getInstance();
    }

    private PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    private SettingsStore settings() {
        return SettingsStore.getInstance(context());
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    private Intent batteryStatus() {
        return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private DisplayMetrics displayMetrics() {
        return context().getResources().getDisplayMetrics();
    }

    @Override
    public Application getApplication() {
        return BeeApplication.getInstance();
    }

    @Override
    public String getAppVersionName() {
        String name = packageInfo().versionName;
        return name == null ? "" : name;
    }

    @Override
    public int getAppVersionCode() {
        return packageInfo().versionCode;
    }

    @Override
    public String getChannel() {
        return String.valueOf(settings().getAppChannelId());
    }

    @Override
    public boolean isFirstLaunch() {
        return SnapShareSettings.getInstance().isUserFirstIn();
    }

    /**
     * 1 main process, 2 service process, 3 crash feedback process, 0 not known yet.
     */
    @Override
    public int getProcessType() {
        if (BuildFlags.isMainProcess()) {
            return 1;
        } else if (BuildFlags.isServiceProcess()) {
            return 2;
        } else if (BuildFlags.isFeedbackProcess()) {
            return 3;
        }
        return 0;
    }

    @Override
    public boolean isDebug() {
        return debugMode || BuildFlags.isDebug();
    }

    @Override
    public boolean isDevMode() {
        return !AppUtil.isReleaseBuild();
    }

    @Override
    public boolean isInitialized() {
        return BeeApplication.appContext != null;
    }

    /**
     * The private-data switch: whether rows that carry private data may be uploaded.
     */
    @Override
    public void setUploadEnabled(boolean enabled) {
        ReportManager.getInstance().onReport(ReportType.REP_PRIVATE_DATA, enabled, null);
    }

    @Override
    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public boolean isTablet() {
        return (context().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public boolean isCharging() {
        Intent status = batteryStatus();
        int state = status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return state == BatteryManager.BATTERY_STATUS_CHARGING || state == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * From 0 to 1; -1 when the battery is not known.
     */
    @Override
    public double getBatteryLevel() {
        Intent status = batteryStatus();
        int level = status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : (double) level / scale;
    }

    @Override
    public boolean isLowMemory() {
        return memoryInfo().lowMemory;
    }

    @Override
    public boolean isForeground() {
        return BeeApplication.getInstance().getActivityCount() > 0;
    }

    @Override
    public int getScreenHeight() {
        return displayMetrics().heightPixels;
    }

    @Override
    public int getScreenWidth() {
        return displayMetrics().widthPixels;
    }

    @Override
    public long getFreeMemory() {
        return memoryInfo().availMem;
    }

    @Override
    public boolean isRooted() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    @Override
    public String getAndroidId() {
        return SnapShareUtils.getAndroidId();
    }

    @Override
    public String getMacAddress() {
        WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null || wifi.getConnectionInfo() == null ? "" : wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * "" when the device id may not be read.
     */
    @Override
    public String getImei() {
        try {
            String imei = ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(context());
    }

    /**
     * Uploads the file to the reporting server as a part named target; with deleteAfter, a file
     * that went up is deleted.
     */
    @Override
    public boolean uploadFile(String target, File file, boolean deleteAfter) {
        KinfocReport report = new KinfocReport();
        report.setType(target);
        report.attachFile(file);
        boolean ok = KinfocUploader.upload(ReportConfig.getReportUrl(), new ReportContext().getParams(),
                new KinfocReport[]{report});
        if (ok && deleteAfter) {
            file.delete();
        }
        return ok;
    }

    @Override
    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * The share of rows to keep, in percent; read through mapIntCode.
     */
    @Override
    public void setSampleRate(int rate) {
        sampleRate = rate;
    }

    @Override
    public void setLastReportTime(long time) {
        settings().setLastBatchReportTime(time);
    }

    /**
     * The upload address; the flag is not used, there being one address.
     */
    @Override
    public String buildUrl(boolean flag) {
        return ReportConfig.getReportUrl();
    }

    @Override
    public void flush() {
        ReportManager.getInstance().flush();
    }

    @Override
    public File getCacheDir() {
        return context().getCacheDir();
    }

    @Override
    public String readFileMd5(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                return readStreamMd5(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Lower-case hex; null when the stream cannot be read.
     */
    @Override
    public String readStreamMd5(InputStream stream) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    @Override
    public boolean matchStringPref(String key, String value) {
        return getStringPref(key).equals(value);
    }

    @Override
    public String getStringPref(String key) {
        return settings().getString(key, "");
    }

    @Override
    public void putStringPref(String key, String value) {
        settings().putString(key, value);
    }

    /**
     * A null string removes the key from the preferences.
     */
    @Override
    public boolean removePref(String key) {
        settings().putString(key, null);
        return true;
    }

    @Override
    public void putLongPref(String key, long value) {
        settings().putLong(key, value);
    }

    @Override
    public long getLongPref(String key) {
        return settings().getLong(key, 0);
    }

    /**
     * The code scaled by the sample rate, e.g. 40 at 50 % gives 20.
     */
    @Override
    public int mapIntCode(int code) {
        return code * sampleRate / 100;
    }

    /**
     * The flag, when the network lets a report go.
     */
    @Override
    public boolean checkFlag(boolean flag) {
        return flag && isNetworkAvailable();
    }

    @Override
    public long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int getIntPref(int key, int defaultValue) {
        return settings().getInt(String.valueOf(key), defaultValue);
    }
}
