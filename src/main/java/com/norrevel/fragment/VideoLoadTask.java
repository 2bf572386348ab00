/*
 * Fetches the video groups into the fragment, then runs VideoLoadUiTask on the activity's UI
 * thread.
 */
package com.norrevel.fragment;

import android.app.Activity;

class VideoLoadTask implements Runnable {
    final VideoPickFragment fragment;

    VideoLoadTask(VideoPickFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.mGroupList = this.fragment.mFileManager.getItems(3);
        Activity activity = this.fragment.getActivity();
        // A detached fragment has no activity, so the UI step is skipped.
        if(activity != null) {
            activity.runOnUiThread(new VideoLoadUiTask(this));
        }

    }
}
