package com.norrevel.fragment;

/**
 * Callback with a single no-argument method, onFinish.
 */
public interface DownloadCallback {
    void onFinish();
}
