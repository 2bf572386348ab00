/*
 * Run on the UI thread by VideoProgressListener, it writes a video-scan count into counts slot 0
 * and shows it as media number 0.
 */
package com.norrevel.activity;

class VideoCountUpdater implements Runnable {
    final VideoProgressListener listener;
    final int count;

    VideoCountUpdater(VideoProgressListener listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void run() {
        this.listener.owner.activity.counts[0] = this.count;
        this.listener.owner.activity.mainFragment.setMediaNums(0, this.count);
    }
}
