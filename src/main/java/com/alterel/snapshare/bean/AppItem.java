package com.alterel.snapshare.bean;

import android.content.pm.ApplicationInfo;

import com.alterel.snapshare.cache.MediaScanner;

/**
 * An installed application or an APK file. The name is the application label and the path is the
 * package file.
 */
public class AppItem extends ShareItem {

    public ApplicationInfo appInfo;
    public String packageName;
    public int versionCode;
    public String versionName;

    public AppItem(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
        this.packageName = appInfo.packageName;
        this.path = appInfo.sourceDir;
        this.name = MediaScanner.getInstance().getAppLabel(appInfo);
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * The app as an entry of the app list served to peers, which ask for its icon and package by
     * metadataId.
     */
    public FileInfo toFileInfo() {
        FileInfo fileInfo = new FileInfo();
        fileInfo.name = name;
        fileInfo.path = path;
        fileInfo.size = size;
        fileInfo.type = getType();
        fileInfo.metadataId = packageName;
        return fileInfo;
    }
}
