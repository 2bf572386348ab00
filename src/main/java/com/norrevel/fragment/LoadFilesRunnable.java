package com.norrevel.fragment;

import android.app.Activity;

class LoadFilesRunnable implements Runnable {
  final ImagePickFragment fragment;
  
  LoadFilesRunnable (ImagePickFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.mFileManager.setListener(new FileScanListener(this));
    fragment.mGroupList = fragment.mFileManager.getItems(4);

    // getActivity() is null once the fragment is detached, and then the update is dropped.
    Activity activity = fragment.getActivity();
    if (activity != null) {
      activity.runOnUiThread(new UpdateFileListRunnable(this));
    }
  }
  
}
