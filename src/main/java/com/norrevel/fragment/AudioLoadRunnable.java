/*
 * Queries the file manager for audio items and stores them in the fragment's mGroupList. It then
 * posts AudioLoadResultTask with runOnUiThread, but only while an activity is attached.
 */
package com.norrevel.fragment;

import android.app.Activity;
import android.provider.MediaStore;

class AudioLoadRunnable implements Runnable {
    final AudioPickFragment fragment;

    AudioLoadRunnable(AudioPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mGroupList = this.fragment.mFileManager.getItems(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
        final Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new AudioLoadResultTask(this));
        }
    }
}
