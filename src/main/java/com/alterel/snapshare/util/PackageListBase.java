package com.alterel.snapshare.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Uncached base: every call queries again. startLoading and removePackage do nothing here.
 */
class PackageListBase 
{
    final InstalledPackages loader;
    PackageManager packageManager;

    PackageListBase( InstalledPackages loader )
    {
        this.loader = loader;
        packageManager = loader.context.getPackageManager();
    }
    
    public List getPackages()
    {
        return loader.queryInstalled(packageManager,0);
    }
    
    public List getUserPackages()
    {
        List list=loader.queryInstalled(packageManager,0);
        List list2 = null;
        // A null query result gives null, not an empty list.
        if(list==null)
        {
        	list2=null;
        }else{
			list2 = new ArrayList();
			for (Object object : list) {
				PackageInfo pkgInfo = (android.content.pm.PackageInfo) object;
				// dismiss system apps
				if (PackageUtils.isUserApp(pkgInfo.applicationInfo)) {
					list2.add(pkgInfo);
				}
			}
        }
        return list2;
    }
    
    public void startLoading()
    {
        
    }
    
    public void removePackage(String packageName)
    {
        // Do nothing here.
    }
}
