/*
 * Static helpers for app identity and storage. Package name and version come from PackageManager,
 * and fixed strings give the build version. The storage directory is the app's external files dir,
 * or else a configured folder on external storage. The cache path falls back to the app cache dir.
 * The multi-core flag is worked out once at class load, and BeeApplication reads it to choose how
 * deferred init is scheduled.
 */
package com.norrevel;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.norrevel.base.CommonUtils;
import com.norrevel.cache.ConfigManager;

import java.io.File;

public class AppUtil {
	/**
	 * Set once during static initialization; it is true when the kernel exposes a second CPU
	 * directory.
	 */
	public static boolean multiCoreDevice = isMultiCoreDevice();

	public static String getPackageName(Context context)
	{
		ComponentName cn = new ComponentName(context, context.getClass());
		return cn.getPackageName();
	}

	public static String getVersionName(Context context)
	{
		ComponentName cn = new ComponentName(context, context.getClass());
		String ver = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(cn.getPackageName(), 0);
			// For example, versionName 1.2 and versionCode 12 give "1.2(12)"; if the lookup
			// throws, the method returns null.
			ver = info.versionName + "(" + info.versionCode + ")";
		} catch (Exception ex) {
		}

		return ver;
	}
	
	public static int getVersionCode(Context context)
	{
		ComponentName cn = new ComponentName(context, context.getClass());
		// Returned unchanged as -1 when the package lookup throws.
		int ver = -1;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(cn.getPackageName(), 0);
			ver = info.versionCode;
		} catch (Exception ex) {
		}

		return ver;
	}
	
	public static String getAppVersion() {
		return "3.0.0.395";
	}

	public static int getAppVersionCode() {
		return 30000395;
	}

	public static String getAppVersionFull() {
		return getAppVersion() + "(" + getAppVersionCode() + ")";
	}

	/**
	 * @return storage path, or the app cache directory if there is none.
	 */
	public static String getCacheDirPath() {

		String cachePath = getStoragePath();
		// A null or empty storage path falls back to the app cache dir; the result is null only
		// when that is null too.
		if(TextUtils.isEmpty(cachePath)){
			File cacheDir = BeeApplication.getInstance().getCacheDir();
			if (cacheDir != null) {
				cachePath = cacheDir.getAbsolutePath();
			}else{
				cachePath = null;
			}
		}

		return cachePath;
	}

	public static String getStoragePath() {

		String path = null;
		File externalDir = null;
		try {
			externalDir = BeeApplication.getInstance().getExternalDir();
		} catch (NullPointerException npe) {
			// see BeeApplication#getExternalDir()
		}
		// The app-specific external dir is used only if it already exists on disk; otherwise the
		// configured folder under the external storage root is used.
		if (externalDir != null && externalDir.exists())
			path = externalDir.getAbsolutePath();
		try {
			if (path == null && Environment.getExternalStorageDirectory() != null) {
				path = new File(Environment.getExternalStorageDirectory(), ConfigManager
						.getInstance().getFolderName()).getAbsolutePath();
			}
			// Creates the chosen directory; a false result from mkdirs is ignored, a thrown
			// exception is printed, and the path is returned either way.
			File dirs = new File(path + "/");
			dirs.mkdirs();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return path;
	}

	private static boolean isMultiCoreDevice() {
		File cpuFile = new File("/sys/devices/system/cpu/cpu1");
		return cpuFile.isDirectory();
	}

	/**
	 * for the purpose of detecting whether the apk is release version.
	 *
	 * @return true for release version.
	 */
	public static boolean isReleaseBuild(){
		// A release build is one where the flag bit is not set.
		return !CommonUtils.isFlagBitSet();
	}
}
