/*
 * Makes sure the activity's androidDataPath directory and its cmshare subdirectory both exist,
 * with mkdirs creating any missing parents. Nothing happens when the path is null or empty.
 */
package com.norrevel.activity;

import android.text.TextUtils;

import java.io.File;

class CreateDirRunnable implements Runnable {
    final SettingActivity activity;

    CreateDirRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(activity.androidDataPath)) {
            File file = new File(activity.androidDataPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The subdirectory is checked on its own because the parent may already exist without
            // it.
            file = new File(activity.androidDataPath + File.separator + "cmshare");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
