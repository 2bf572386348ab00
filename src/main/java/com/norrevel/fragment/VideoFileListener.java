/*
 * Receives single video updates and posts each to the fragment's handler, so updateData runs on
 * that handler's thread.
 */
package com.norrevel.fragment;

import com.norrevel.network.NetVideoFile;
import com.norrevel.network.VideoFileCallback;

class VideoFileListener  implements VideoFileCallback {
    final FindFragment fragment;

    VideoFileListener(FindFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onVideoFile(NetVideoFile entity) {
        // The entity is passed on unchecked, including a null one.
        fragment.mHandler.post(new UpdateVideoRunnable(this,entity));
    }
}
