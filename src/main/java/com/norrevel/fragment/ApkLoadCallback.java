/*
 * Receives the asynchronously loaded app groups and passes them, with the refresh flag, straight
 * to the fragment's updateUIData.
 */
package com.norrevel.fragment;

import java.util.List;

import com.alterel.snapshare.cache.LoadListener;

class ApkLoadCallback implements LoadListener {
    final LoadApkRunnable runnable;

    ApkLoadCallback(LoadApkRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onLoaded(List groupList, boolean isRefresh) {
        this.runnable.fragment.updateUIData(groupList, isRefresh);
    }
}
