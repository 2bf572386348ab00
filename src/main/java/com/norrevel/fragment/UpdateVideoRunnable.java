/*
 * Passes one updated video to FindFragment.updateData on whichever thread runs it.
 */
package com.norrevel.fragment;

import com.norrevel.network.NetVideoFile;

class UpdateVideoRunnable  implements Runnable {
    final VideoFileListener listener;
    final NetVideoFile file;

    UpdateVideoRunnable(VideoFileListener listener,NetVideoFile file){
        this.listener=listener;
        this.file=file;
    }

    @Override
    public void run() {
        listener.fragment.updateData(file);
    }
}
