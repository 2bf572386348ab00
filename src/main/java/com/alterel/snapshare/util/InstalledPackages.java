/*
 * Lazy process-wide singleton that lists installed packages. It delegates to a caching list where
 * ProcessInfo is not enabled and to a plain base list otherwise. refresh asks the chosen list to
 * load again.
 */
package com.alterel.snapshare.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.util.runtime.ProcessInfo;

import java.util.List;

public class InstalledPackages {
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile InstalledPackages instance = null;
	private PackageListBase impl = null;
	Context context = ShareContext.getAppContext();

	private InstalledPackages() {
		if (!ProcessInfo.isEnabled()) {
			impl = new CachingPackageList(this);
		}
		else {
			impl = new PackageListBase(this);
		}
	}
	
	public static InstalledPackages getInstance() {
		if (instance == null) {
			synchronized(InstalledPackages.class) {
				if (instance == null) {
					instance = new InstalledPackages();
				}
			}
		}

		return instance;
	}

	public List listPackages() {
		return impl.getPackages();
	}

	public List listApplications() {
		return impl.getUserPackages();
	}

	public void refresh() {
		impl.startLoading();
	}

	/**
	 * Any exception from the package manager yields null, so a caller must handle a null list as
	 * well as an empty one.
	 */
	final List queryInstalled(PackageManager manager, int flag) {
		List list = null;
		try {
			list = manager.getInstalledPackages(flag);
		} catch (Exception e) {
			list = null;
		}

		return list;
	}
}
