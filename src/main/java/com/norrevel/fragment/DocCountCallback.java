/*
 * Receives document-count progress from the file manager's category load and posts each value to
 * the UI thread, but drops it if the fragment has no activity.
 */
package com.norrevel.fragment;

import android.app.Activity;

class DocCountCallback implements com.alterel.snapshare.cache.ProgressListener {
    final StorageLoader loader;

    DocCountCallback(StorageLoader storageloader) {
        loader = storageloader;
    }

    public void onProgress(int i) {
        Activity activity = loader.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DocCountUpdater(this, i));
        }
    }
}
