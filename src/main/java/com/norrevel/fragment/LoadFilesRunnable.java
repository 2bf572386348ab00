/*
 * Loads the image groups for ImagePickFragment and hands them to the UI thread. It registers
 * FileScanListener so the listener is in place during loading, then stores the file manager's
 * groups for 4 in mGroupList. When EXTRA_ALBUM_ID is given it narrows them to one album. Finally
 * it posts UpdateFileListRunnable, unless the fragment no longer has an activity.
 */
package com.norrevel.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.alterel.snapshare.bean.FileGroup;
import com.alterel.snapshare.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

class LoadFilesRunnable implements Runnable {
  final ImagePickFragment fragment;
  
  LoadFilesRunnable (ImagePickFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.mFileManager.setListener(new FileScanListener(this));
    fragment.mGroupList = fragment.mFileManager.getItems(4);
    // ImageActivity hands on one album's id (its media bucket): only that album is listed.
    Bundle args = fragment.getArguments();
    // Missing arguments or an id of 0 leave the list unfiltered.
    long albumId = args == null ? 0 : args.getLong("EXTRA_ALBUM_ID", 0);
    if (albumId != 0 && fragment.mGroupList != null) {
      List album = new ArrayList();
      for (FileGroup group : (List<FileGroup>) fragment.mGroupList) {
        // The group's first child decides for the whole group, so the children must be ImageItems;
        // groups with no children are dropped.
        if (!group.getChildren().isEmpty() && ((ImageItem) group.getChildren().get(0)).bucketId == albumId) {
          album.add(group);
        }
      }
      fragment.mGroupList = album;
    }

    Activity activity = fragment.getActivity();
    if (activity != null) {
      activity.runOnUiThread(new UpdateFileListRunnable(this));
    }
  }
  
}
