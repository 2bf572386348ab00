/*
 * Base package list that asks its loader for installed packages on every call and caches nothing.
 * getUserPackages keeps only entries that PackageUtils.isUserApp accepts, and returns null when
 * the query returns null. startLoading and removePackage do nothing here, for subclasses that keep
 * state to override.
 */
package com.alterel.snapshare.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

class PackageListBase 
{
    final InstalledPackages loader;
    PackageManager packageManager;

    PackageListBase( InstalledPackages loader )
    {
        this.loader = loader;
        // The package manager is taken once, from the loader's context, at construction.
        packageManager = loader.context.getPackageManager();
    }
    
    public List getPackages()
    {
        return loader.queryInstalled(packageManager,0);
    }
    
    public List getUserPackages()
    {
        List installed=loader.queryInstalled(packageManager,0);
        List userPackages = null;
        if(installed==null)
        {
        	userPackages=null;
        }else{
			userPackages = new ArrayList();
			for (Object entry : installed) {
				PackageInfo pkgInfo = (android.content.pm.PackageInfo) entry;
				// dismiss system apps
				if (PackageUtils.isUserApp(pkgInfo.applicationInfo)) {
					userPackages.add(pkgInfo);
				}
			}
        }
        return userPackages;
    }
    
    public void startLoading()
    {
        
    }
    
    public void removePackage(String packageName)
    {
        // Do nothing here.
    }
}
