/*
 * Finds the current home launcher and asks its settings provider whether a favorite whose intent
 * contains a given name exists. A lazily created singleton caches the home package for a day,
 * taken from the default HOME activity or, failing that, from a scan of running processes that
 * belong to HOME-capable packages. hasFavorite then picks a content authority for that launcher
 * and queries its favorites table. The static helpers work on any Context and keep no state.
 */
package com.norrevel.base.util.device;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.snapshare.util.collection.ListenerSet;
import com.norrevel.BeeApplication;
import com.norrevel.DebugLog;
import com.norrevel.activity.SearchActivity;
import com.norrevel.base.CommonUtils;

import java.util.List;
import java.util.Set;

public class ConfigManager {
    public static int unsetIndex = -1;
    public static int zeroIndex = 0;
    private static ConfigManager instance = null;
    private int unusedCounter = 0;
    private long lastRefreshTime = 0;
    private Context appContext = null;
    private String homePackage = null;
    static final String[] LAUNCHER_PERMISSIONS = new String[] {
            "com.android.launcher.permission.READ_SETTINGS", "com.android.launcher3.permission.READ_SETTINGS" };
    /**
     * Creates the instance on first call and fills its context from the application, so the
     * instance methods can rely on appContext being set.
     */
    public static ConfigManager getInstance() {
        if(null == instance) {
            instance = new ConfigManager();
        }
        if(null == instance.appContext) {
            instance.appContext = BeeApplication.getInstance().getApplicationContext();
        }
        return instance;
    }
    /**
     * Resolves only the default HOME activity, giving null when there is none, when the context or
     * package manager is null, or when the match is in the "android" package, which is treated as
     * no default.
     */
    public String getHomePackageName(Context context) {
    	String hmApp = null;
    	if(null != context) {
    		PackageManager packageManager = context.getPackageManager();
    		if(null != packageManager) {
    			Intent intent = new Intent(Intent.ACTION_MAIN);
    			intent.addCategory(Intent.CATEGORY_HOME);
    			ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

    			if(resolveInfo != null && resolveInfo.activityInfo != null) {
    				if(resolveInfo.activityInfo.packageName != null && !resolveInfo.activityInfo.packageName.equals("android"))
    					hmApp = resolveInfo.activityInfo.packageName;
    			}
    		}
    	}
    	return hmApp;
    }
    /**
     * True re-resolves at once; false reuses the cached value unless it is over a day old. The
     * result is never null after a refresh: it is a package name or the empty string.
     */
    public String getHomePackage(boolean force) {
    	refreshIfStale(force);
        return homePackage;
    }
    final static long PROCESS_REFRESH_TIMESTAMP = 1000*60*60*24;
    /**
     * The limit is 1000*60*60*24 = 86,400,000 ms; since lastRefreshTime starts at 0, the first
     * call always refreshes.
     */
    private void refreshIfStale(boolean force) {
    	if(force || PROCESS_REFRESH_TIMESTAMP < (System.currentTimeMillis() -lastRefreshTime))
    			refreshHomePackage();
    }

    private void refreshHomePackage() {
    	// The timestamp is set before resolving, so a lookup that finds nothing still counts as
    	// fresh for a day and is not repeated on every call.
    	lastRefreshTime = System.currentTimeMillis();
		String homePkg = getHomePackageName(appContext);
		if(!TextUtils.isEmpty(homePkg))
			homePackage = homePkg;
    	else {
			// Reset first so that, when no running home process qualifies, callers get "" rather
			// than the previous value.
			homePackage = "";
	        Set homeApps = getHomeActivityPackages(appContext);
	        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningAppProcessInfo> processes = null;
	        // A failing call leaves processes null, so homePackage stays empty.
	        try{
	        	processes = am.getRunningAppProcesses();
	        } catch(Exception e) {}
	        if(null != processes && processes.size() > 0) {
	        	// An adj value must be below the starting 15 to become a candidate.
	        	int matchIndex = -1;
	        	int bestAdj = 15;
	        	for (int i = 0; i < processes.size(); ++i) {
	        		ActivityManager.RunningAppProcessInfo process = processes.get(i);
	        		if(null != process.pkgList && process.pkgList.length > 0) {
		        		if(homeApps.contains(process.pkgList[0])) {
		        			int adj = CommonUtils.readOomAdj(process.pid);
		    				// An adj of 6 or 7 ends the scan with this process; other values
		    				// compete for the lowest. Example: home processes with adj 9 then 4
		    				// select the second; adj 9 then 6 also select the second and stop
		    				// there.
		    				if(adj == 6) {
		    					matchIndex = i;
		    					break;
		    				} else if(adj == 7) {
		    					matchIndex = i;
		    					break;
		    				}
		    				if(adj < bestAdj) {
		    					matchIndex = i;
		    					bestAdj = adj;
		    				}
		        		}
	        		}
	        	}
	        	if(matchIndex >= 0)
	        		homePackage = processes.get(matchIndex).pkgList[0];
	        }
		}
    }
    /**
     * Collects the package of every activity that can answer the HOME intent, not only the default
     * one; the set is empty when the context or package manager is null.
     */
    public static Set getHomeActivityPackages(Context context) {
        Set homePackages = new ListenerSet();
        if(null != context) {
        	PackageManager packageManager = context.getPackageManager();
        	if(null != packageManager) {
        		Intent intent = new Intent(Intent.ACTION_MAIN);
        		intent.addCategory(Intent.CATEGORY_HOME);
        		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        		if(null != resolveInfo && !resolveInfo.isEmpty()) {
        			for(ResolveInfo info : resolveInfo) {
        				if(info.activityInfo != null)
        					if(info.activityInfo.packageName != null)
        						homePackages.add(info.activityInfo.packageName);
        			}
        		}
        	}
        }
        return homePackages;
    }
    /**
     * Prefix match against a fixed list; null or empty names are never known. The
     * "com.android.launcher" prefix also matches launcher2 and launcher3 packages.
     */
    public static boolean isKnownLauncher(String packageName){
        if (!TextUtils.isEmpty(packageName)){
            return (packageName.startsWith("com.sec.android.app.") || packageName.startsWith("com.android.launcher2")
                    || packageName.startsWith("com.android.launcher") || packageName.startsWith("com.miui.home")
                    || packageName.startsWith("com.motorola.blur.") || packageName.startsWith("com.lge.launcher2")
                    || packageName.startsWith("com.miui.mihome2"));
        }
        return false;
    }
    /**
     * Class.toString gives "class " plus the qualified name, so removing that prefix leaves the
     * class name; a string of six characters or fewer falls back to the main activity name.
     */
    public static String getSearchActivityName() {
        String className =  SearchActivity.class.toString();
        if(!TextUtils.isEmpty(className) && className.length() > 6){
            className = className.replace("class ","");
        } else {
            className = "com.norrevel.activity.MainActivity";
        }
        return className;
    }
    // checks db only
    public boolean hasFavorite(String homePackage, String shortName) {
        // An empty shortName returns false without any lookup, and an empty homePackage is
        // replaced by the cached home package. Known launchers use the first provider their
        // package declares; others use the provider guarded by a launcher read permission.
        boolean hasRow = false;
        if (!TextUtils.isEmpty(shortName)) {
            if (TextUtils.isEmpty(homePackage)) {
                homePackage = getHomePackage(false);
            }
            if (isKnownLauncher(homePackage)) {
                hasRow = queryFavoritesViaProvider(homePackage, shortName);
            } else {
                hasRow = queryFavoritesDefault(homePackage, shortName);
            }
        }
        return hasRow;
    }
    private boolean queryFavoritesViaProvider(String homePackage, String shortName) {
        int sdkVersion = 0;
        // Below FROYO sdkVersion stays 0, which is under ECLAIR, so the fallback there is
        // "com.android.launcher.settings"; from FROYO on it is the launcher2 authority.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            sdkVersion = Build.VERSION.SDK_INT;
        }
        String authority = null;
        if (isKnownLauncher(homePackage)) {
            authority = getFirstAuthority(appContext, homePackage);
        }
        if (TextUtils.isEmpty(authority)) {
            if (sdkVersion < android.os.Build.VERSION_CODES.ECLAIR){
                authority = "com.android.launcher.settings";
            } else {
                authority = "com.android.launcher2.settings";
            }
        }
        Uri CONTENT_URI = Uri.parse( "content://" + authority +  "/favorites?notify=true");

        return hasFavoriteRow(CONTENT_URI, shortName);
    }


    /**
     * Takes whichever provider the package declares first, regardless of its permissions; null
     * when the package is missing or declares none.
     */
    private String getFirstAuthority(Context context, String homepackage) {
        ProviderInfo[] providers = getProviders(context, homepackage);
        String authority = null;
        if (providers != null && providers.length > 0) {
            authority = providers[0].authority;
        }
        return authority;
    }
    /**
     * Null when the package is not installed (the exception is printed) or declares no providers.
     */
    private static ProviderInfo[] getProviders(Context context,
            String packageName) {
        ProviderInfo[] providers = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_PROVIDERS);
            providers = packInfo.providers;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return providers;
    }

    /**
     * Matches rows whose intent column contains shortName anywhere, through LIKE with % on both
     * sides. Any query failure is swallowed and reported as false, and the cursor is closed in
     * every case.
     */
    private boolean hasFavoriteRow(Uri CONTENT_URI, String shortName) {
        boolean hasItem = false;
        DebugLog.log("uri",CONTENT_URI.toString());
        ContentResolver cr = appContext.getContentResolver();
        Cursor c = null;
        try {
            c = cr.query( CONTENT_URI , null, "intent"+" like ? ", new String[]{ "%" + shortName +"%" }, null );
            if (null != c && c.getCount() > 0){
                hasItem = true;
            }
        } catch (Exception e) {
        } finally {
            if (c != null){
                c.close();
            }
        }
        return hasItem;
    }
    private boolean queryFavoritesDefault(String homePackage, String shortName) {
        int sdkVersion = 0;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            sdkVersion = Build.VERSION.SDK_INT;
        }
        // Unlike the known-launcher path, this uses the provider guarded by a launcher
        // READ_SETTINGS permission, not simply the first one.
        String launcherAuthority = getLauncherAuthority(appContext,
                homePackage);
        String authority = launcherAuthority;
        if (TextUtils.isEmpty(launcherAuthority)) {
            if (sdkVersion < android.os.Build.VERSION_CODES.ECLAIR) {
                authority = "com.android.launcher.settings";
            } else {
                authority = "com.android.launcher2.settings";
            }
        }
        Uri CONTENT_URI = Uri.parse("content://" + authority
                + "/favorites?notify=true");
        return hasFavoriteRow(CONTENT_URI, shortName);
    }

    private static String getLauncherAuthority(Context context,
            String homepackage) {
        ProviderInfo[] providers = getProviders(context, homepackage);
        ProviderInfo provider = findLauncherProvider(providers);
        return provider != null ? provider.authority : null;
    }
    /**
     * Returns the first provider whose read permission exactly equals an entry of
     * LAUNCHER_PERMISSIONS; null for a null or empty array or when none match.
     */
    public static ProviderInfo findLauncherProvider(ProviderInfo[] providers) {
        if (providers == null || providers.length <= 0) {
            return null;
        }

        for (int i = 0; i < providers.length; i++) {

            if (!TextUtils.isEmpty(providers[i].readPermission)
                    && hasLauncherReadPermission(providers[i].readPermission)) {
                return providers[i];
            }
        }
        return null;
    }
    private static boolean hasLauncherReadPermission(String readPermission) {
        if (LAUNCHER_PERMISSIONS != null) {
            for (String perm : LAUNCHER_PERMISSIONS) {
                if (perm.equals(readPermission)) {
                    return true;
                }
            }
        }
        return false;
    }
}
