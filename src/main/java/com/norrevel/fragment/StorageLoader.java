/*
 * Collects the internal-storage and SD-card paths and hands them to StorageViewsUpdater on the UI
 * thread. It then starts three category loads whose progress callbacks update the document (6),
 * archive (7) and e-book (8) counts. The storage views are posted before any count load begins.
 */
package com.norrevel.fragment;

import android.app.Activity;
import android.view.LayoutInflater;

import com.norrevel.base.StoragePathProvider;

import java.util.ArrayList;

class StorageLoader implements Runnable {
    final FilePickFragment fragment;
    final LayoutInflater inflater;
    final AbsFilePickFragment.OnTouchListenerBase touchListener;

    StorageLoader(FilePickFragment filepickfragment, LayoutInflater layoutinflater,
            AbsFilePickFragment.OnTouchListenerBase ontouchlistenerbase) {
        super();
        fragment = filepickfragment;
        inflater = layoutinflater;
        touchListener = ontouchlistenerbase;
    }

    public void run() {
        StoragePathProvider storagehelper = new StoragePathProvider();
        ArrayList arraylist = storagehelper.getInternalStoragePaths();
        ArrayList arraylist2 = storagehelper.getSdCardPaths();
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new StorageViewsUpdater(this, arraylist,
                    arraylist2));
        }
        // These loads start even if the fragment has no activity; each callback checks for one
        // before posting its count.
        fragment.mFileManager.loadCategory(6, new DocCountCallback(this));
        fragment.mFileManager.loadCategory(7, new ArchiveCountCallback(this));
        fragment.mFileManager.loadCategory(8, new EBookCountCallback(this));
    }
}
