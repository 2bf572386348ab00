/*
 * Loads the groups for one category type into mGroupList, then posts GroupListDisplayTask to the
 * UI thread if the fragment is still attached. For type 4 it registers a PathCallback on
 * mFileManager before calling getItems.
 */
package com.norrevel.fragment;

import android.app.Activity;

class GroupListLoader implements Runnable {
    final FilePickFragment fragment;
    final int type;

    GroupListLoader(FilePickFragment filepickfragment, int i) {
        fragment = filepickfragment;
        type = i;
    }

    public void run() {
        if (4 == type) {
            fragment.mFileManager.setListener(new PathCallback(this));
        }
        fragment.mGroupList = fragment.mFileManager.getItems(type);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new GroupListDisplayTask(this));
        }
    }
}
