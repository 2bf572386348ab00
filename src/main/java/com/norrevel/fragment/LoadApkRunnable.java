/*
 * Starts an asynchronous app load whose result reaches the fragment through ApkLoadCallback.
 */
package com.norrevel.fragment;

class LoadApkRunnable implements Runnable {
    final ApkPickFragment fragment;

    LoadApkRunnable(ApkPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mFileManager.loadAppsAsync(null, new ApkLoadCallback(this));
    }
}
