/*
 * Keeps an in-memory list of installed packages that is loaded on first request and then kept
 * current from package-added and package-removed broadcasts, rather than queried again. Both
 * getters fill the list under the object's lock and return a fresh copy, the user variant filtered
 * to non-system apps. Whichever of a getter or startLoading runs first registers with
 * BroadcastDispatcher for both events. After that, dispatch removes, reloads or replaces single
 * entries.
 */
package com.alterel.snapshare.util;

import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CachingPackageList extends PackageListBase implements BroadcastListener
{

    CachingPackageList(InstalledPackages loader)
    {
        super(loader);
    }

    /**
     * state only guards registration: any value other than stateNone means the listeners are
     * already registered.
     */
    private int stateNone = 0;
    private int stateLoading = 1;
    private int stateLoaded = 2;

    private int state = stateNone;

    /**
     * null means not yet queried; it holds the PackageInfo objects returned by the loader.
     */
    private List packages = null;

    @Override
    public List getPackages()
    {
        synchronized (this)
        {
            if (packages == null)
            {
                // If the loader returns null, packages stays null, the caller gets null and the
                // next call queries again.
                packages = loader.queryInstalled(packageManager, 0);
                if (state == stateNone)
                    registerListeners();
                state = stateLoaded;
            }
            List list = null;
            if (packages != null)
            {
                // Callers get a copy, so they can change or iterate it without touching the cache
                // or holding the lock.
                list = new ArrayList();
                list.addAll(packages);
            }
            return list;
        }
    }

    @Override
    public List getUserPackages()
    {
        synchronized (this)
        {
            if (packages == null)
            {
                packages = loader.queryInstalled(packageManager, 0);
                if (state == stateNone)
                    registerListeners();
                state = stateLoaded;
            }
            List list = null;
            if (packages != null)
            {
                list = new ArrayList();
                // The filter runs on every call; system packages stay in the cache.
                for (Object object : packages)
                {
                    PackageInfo pkgInfo = (android.content.pm.PackageInfo) object;
                    // dismiss system apps
                    if (PackageUtils.isUserApp(pkgInfo.applicationInfo))
                    {
                        list.add(pkgInfo);
                    }
                }
            }
            return list;
        }
    }

    private void registerListeners()
    {
        BroadcastDispatcher.getInstance().register(BroadcastDispatcher.EVENT_PACKAGE_ADDED, this,
                1342177279);
        BroadcastDispatcher.getInstance().register(BroadcastDispatcher.EVENT_PACKAGE_REMOVED, this,
                1342177279);
    }

    @Override
    public void startLoading()
    {
        synchronized (this)
        {
            // Only the first call on an instance that has nothing loaded registers and starts
            // PackageScanThread; after that state is no longer stateNone.
            if (packages == null || packages.size() <= 0)
            {
                if (state == stateNone)
                {
                    registerListeners();
                    state = stateLoading;
                    new PackageScanThread(loader).start();
                }
            }
        }
    }

    @Override
    public void removePackage(String packageName)
    {
        synchronized (this)
        {
            // Only the first entry whose packageName matches is removed, because the loop stops
            // there.
            if (null == packageName || null == packages)
            {
                return;
            }
            Object object;
            PackageInfo pInfo = null;
            Iterator iter = packages.iterator();
            boolean found = false;
            while (iter.hasNext())
            {
                object = iter.next();
                pInfo = (android.content.pm.PackageInfo) object;
                if (null != pInfo && packageName.equals(pInfo.packageName))
                {
                    found = true;
                    break;
                }
            }
    
            if (found)
            {
                packages.remove(pInfo);
            }
        }
    }

    /**
     * An added broadcast with EXTRA_REPLACING drops the old entry and loads fresh info, while a
     * removed broadcast that is part of a replace is ignored, since the added broadcast handles
     * it. The package name is the scheme-specific part of the data URI, and the method always
     * returns 0.
     */
    @Override
    public int dispatch(int event, Object who, Object extra)
    {
        if (event == BroadcastDispatcher.EVENT_PACKAGE_ADDED)
        {
            Intent data = (Intent) extra;
            String pkgName = data.getData().getSchemeSpecificPart();
            if (data.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                onPackageReplaced(pkgName);
            else
                reloadPackage(pkgName);
        }
        else if (event == BroadcastDispatcher.EVENT_PACKAGE_REMOVED)
        {
            Intent data = (Intent) extra;
            boolean replacing = data.getBooleanExtra(Intent.EXTRA_REPLACING, false);

            String pkgName = data.getData().getSchemeSpecificPart();
            if (!replacing)
                removePackage(pkgName);
        }
        return 0;
    }

    private void updatePackage(PackageInfo pInfo)
    {
        synchronized (this)
        {
            if (null == packages || null == pInfo)
            {
                return;
            }
            packages.remove(pInfo);
            // New entries go to the end of the list.
            packages.add(pInfo);  // add the new package    
        }
    }

    private void reloadPackage(String pkgName)
    {
        synchronized (this)
        {
            PackageInfo pInfo;
            if (null != pkgName && null != packages)
            {
                pInfo = null;
                try
                {
                    // If the lookup throws, for example because the package is already gone, the
                    // list is left unchanged.
                    pInfo = packageManager.getPackageInfo(pkgName, 0);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
    
                if (null != pInfo)
                {
                    updatePackage(pInfo);
                }
            }    
        }
    }

    private void onPackageReplaced(String pkgName)
    {
        // Removing first leaves a single entry for the name once the reload adds the current info.
        removePackage(pkgName);
        reloadPackage(pkgName);
    }
}
