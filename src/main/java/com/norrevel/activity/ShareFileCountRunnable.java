/*
 * Counts the files in the app, audio, video, image and file subfolders of the cache directory into
 * the main activity's pendingCount. It compares that total with the count saved by the previous
 * run and writes the new total back whenever they differ. The value finally posted to the main
 * fragment as media number 5 is the full total when files were added while the screen was not
 * visible, and 0 otherwise.
 */
package com.norrevel.activity;

import com.alterel.snapshare.util.ShareConfig;
import com.norrevel.prefs.SettingsStore;

import java.io.File;

class ShareFileCountRunnable implements Runnable {
    final MainActivity activity;

    ShareFileCountRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File appDir = new File(ShareConfig.CACHE_DIR, "app");
        File audioDir = new File(ShareConfig.CACHE_DIR, "audio");
        File videoDir = new File(ShareConfig.CACHE_DIR, "video");
        File imageDir = new File(ShareConfig.CACHE_DIR, "image");
        File fileDir = new File(ShareConfig.CACHE_DIR, "file");
        // Reset first because each folder adds to it; a missing folder, or one for which listFiles
        // returns null, adds nothing.
        this.activity.pendingCount = 0;
        File[] files;
        if (appDir.exists()) {
            files = appDir.listFiles();
            if (files != null) {
                this.activity.pendingCount += files.length;
            }
        }

        if (audioDir.exists()) {
            files = audioDir.listFiles();
            if (files != null) {
                this.activity.pendingCount += files.length;
            }
        }

        if (videoDir.exists()) {
            files = videoDir.listFiles();
            if (files != null) {
                this.activity.pendingCount += files.length;
            }
        }

        if (imageDir.exists()) {
            files = imageDir.listFiles();
            if (files != null) {
                this.activity.pendingCount += files.length;
            }
        }

        if (fileDir.exists()) {
            files = fileDir.listFiles();
            if (files != null) {
                this.activity.pendingCount += files.length;
            }
        }

        int lastCount = SettingsStore.getInstance(this.activity).getMainLastReceiveFileNum();
        // Saved before the comparison below uses lastCount, so the next run compares against this
        // total.
        if (this.activity.pendingCount != lastCount) {
            SettingsStore.getInstance(this.activity).setMainLastReceiveFileNum(this.activity.pendingCount);
        }

        // only show a badge for newly received files
        if (this.activity.visible || this.activity.pendingCount <= lastCount) {
            // Example: saved 5, now 7, visible false: the badge shows 7, the full total rather
            // than 2. Now 5 or 3, or visible true: it shows 0 and visible is cleared.
            this.activity.pendingCount = 0;
            this.activity.visible = false;
        }

        // The fragment is updated only through this posted runnable, after pendingCount has its
        // final value.
        this.activity.handler.post(new PendingCountUpdater(this));
    }
}
