/*
 * Runs InstalledPackages.getInstance().listPackages on its own thread, and CachingPackageList
 * starts it from startLoading.
 */
package com.alterel.snapshare.util;

class PackageScanThread extends Thread 
{
    final InstalledPackages loader;

    PackageScanThread( InstalledPackages loader )
    {
        this.loader = loader;
    }

    @Override
    public void run()
    {
        InstalledPackages.getInstance().listPackages();
    }
}
