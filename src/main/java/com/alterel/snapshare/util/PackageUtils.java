/*
 * Static helpers that read package metadata through the platform package manager.
 */
package com.alterel.snapshare.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageUtils 
{
	public static PackageInfo getPackageInfo2(Context context,String pkg)
	{
		PackageInfo pkgInfo = null;
		if(context != null && pkg != null)
		{
			try {
				PackageManager pkgMgr = context.getPackageManager();
				// The result is null when either argument is null or the lookup throws, for
				// example for a package that is not installed.
				pkgInfo = pkgMgr.getPackageInfo(pkg,PackageManager.GET_GIDS);
			} catch (Exception e) {
			}
		}
		return pkgInfo;
	}
	
	public static boolean isUserApp(ApplicationInfo info)
	{
		if (info != null) 
		{
			// An app counts as a user app only when neither flag is set, so updated system apps
			// are excluded too; a null info gives false.
			int mask = ApplicationInfo.FLAG_SYSTEM| ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
			return (info.flags & mask) == 0;
		}
		return false;
	}
}
