/*
 * Adds one storage entry view per path to the fm_block_storage_usage container. Internal paths
 * come first with the device icon and storage label, then SD-card paths with the SD icon and SD
 * label. Each view comes from the fragment's createStorageView using the loader's inflater. Null
 * views are skipped, and every added view is enabled and given the loader's single touch listener.
 */
package com.norrevel.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alterel.snapshare.R;
import com.norrevel.BeeApplication;

import java.util.ArrayList;
import java.util.Iterator;

class StorageViewsUpdater implements Runnable {
    final StorageLoader loader;
    final ArrayList internalPaths;
    final ArrayList sdcardPaths;

    StorageViewsUpdater(StorageLoader storageLoader, ArrayList internalPathList,
            ArrayList sdcardPathList) {
        loader = storageLoader;
        internalPaths = internalPathList;
        sdcardPaths = sdcardPathList;
    }

    public void run() {
        // Labels are read through the application context, not the fragment's activity.
        Context context = BeeApplication.getInstance()
                .getApplicationContext();
        // Views are appended to whatever the container already holds; nothing is removed first.
        LinearLayout container = (LinearLayout) loader.fragment.view
                .findViewById(R.id.fm_block_storage_usage);
        // A null or empty internal list adds nothing, and the SD-card list below is handled the
        // same way.
        if (internalPaths != null && !internalPaths.isEmpty()) {
            Iterator iterator = internalPaths.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                String path = (String) iterator.next();
                View view = loader.fragment
                        .createStorageView(
                                loader.inflater,
                                context,
                                path,
                                context.getString(R.string.filemanager_folder_entry_storage),
                                R.drawable.files_device);
                if (view != null) {
                    container.addView(view);
                    view.setEnabled(true);
                    // The same touch listener instance is set on every storage entry, internal and
                    // SD card alike.
                    view.setOnTouchListener(loader.touchListener);
                }
            } while (true);
        } 
        if (sdcardPaths != null && !sdcardPaths.isEmpty()) {
            Iterator iterator = sdcardPaths.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                String path = (String) iterator.next();
                View view = loader.fragment
                        .createStorageView(
                                loader.inflater,
                                context,
                                path,
                                context.getString(R.string.filemanager_folder_entry_sdcard),
                                R.drawable.files_sd_card);
                if (view != null) {
                    container.addView(view);
                    view.setEnabled(true);
                    view.setOnTouchListener(loader.touchListener);
                }
            } while (true);
        } 
    }
}
