/*
 * Lists one directory into a single folder group for the file picker. It replaces the fragment's
 * mGroupList and fills the group with the directory's subfolders and then its files, each set
 * sorted case-insensitively. It then posts ScanResultUpdater to the UI thread to show the result.
 * Hidden entries are filtered out unless the settings ask to show them. The listing is opened from
 * path while the child File objects are built against dir, so the caller must pass values that
 * name the same directory.
 */
package com.norrevel.fragment;

import android.app.Activity;

import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.DocumentItem;
import com.alterel.snapshare.bean.DirItem;
import com.alterel.snapshare.bean.FolderItem;
import com.alterel.snapshare.bean.MediaContent;
import com.norrevel.base.util.storage.FileCopier;
import com.norrevel.util.FileListing;
import com.norrevel.util.FileOps;
import com.norrevel.util.INameFilter;
import com.norrevel.util.NameList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

class FileScanner implements Runnable {
    final File dir;
    final String path;
    final FilePickFragment fragment;

    FileScanner(FilePickFragment filepickfragment, File file, String s) {
        fragment = filepickfragment;
        dir = file;
        path = s;
    }

    public void run() {
        // The list is replaced before scanning. If the listing cannot be opened, the list stays
        // empty and the UI step shows the not-found message.
        fragment.mGroupList = new ArrayList(1);
        // A folder group (category 5) with its own list, which the file adapter reads as a FolderItem.
        FolderItem group = new FolderItem(9, null);
        group.category = 5;
        group.count = 0;
        group.title = dir.getName();
        INameFilter inamefilter = null;
        if (!SnapShareSettings.getInstance().isShowHiddenFiles()) {
            inamefilter = new HiddenFileFilter(this);
        }
        FileListing filelisting = FileOps.openListingFiltered(FileCopier
                .toDirPath(path), inamefilter);

        if (filelisting != null) {
            // The group is added only when a listing exists, so mGroupList holds either exactly
            // this one group or nothing.
            group.count = filelisting.size();
            fragment.mGroupList.add(group);
            // Each NameList and the listing itself are closed in finally blocks, so they are
            // released even if building an item throws.
            try {
                NameList namelist = filelisting.listDirs();
                if (namelist != null) {
                    try {
                        String as[] = new String[namelist.size()];
                        for (int i = 0; i < namelist.size(); i++) {
                            as[i] = namelist.get(i);
                        }

                        // A case-insensitive sort puts "b.txt" and "A.doc" in the order A.doc,
                        // b.txt. All subfolders are added to the group before any file.
                        Arrays.sort(as, String.CASE_INSENSITIVE_ORDER);
                        int j = as.length;
                        for (int k = 0; k < j; k++) {
                            String s = as[k];
                            File file = new File(dir, s);
                            MediaContent mediacontent = new DirItem(file.hashCode(),
                                    file.lastModified(), file.getName(), file.getPath(), null);
                            mediacontent.file = file;
                            group.getChildren().add(mediacontent);
                        }
                    } finally {
                        namelist.close();
                    }
                }
                NameList filelist = filelisting.listFiles();
                if (filelist != null) {
                    try {
                        String as[] = new String[filelist.size()];
                        for (int i1 = 0; i1 < filelist.size(); i1++)
                            as[i1] = filelist.get(i1);

                        Arrays.sort(as, String.CASE_INSENSITIVE_ORDER);
                        int j1 = as.length;
                        for (int k1 = 0; k1 < j1; k1++) {
                            String s1 = as[k1];
                            File file = new File(dir, s1);
                            DocumentItem docitem = new DocumentItem(file.hashCode(),
                                    file.lastModified(), file.getName(), file.getPath(), null);
                            docitem.file = file;
                            group.getChildren().add(docitem);
                        }
                    } finally {
                        filelist.close();
                    }
                }
            } finally {
                filelisting.close();
            }
        }

        // The UI update is posted only while the fragment is attached; mGroupList keeps the scan
        // result either way.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ScanResultUpdater(this));
        }
    }
}
