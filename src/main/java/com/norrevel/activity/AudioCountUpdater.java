/*
 * Run on the UI thread by AudioProgressListener, it stores an audio-scan count in counts slot 3
 * and shows it as media number 3.
 */
package com.norrevel.activity;

class AudioCountUpdater implements Runnable {
    final AudioProgressListener listener;
    final int count;

    AudioCountUpdater(AudioProgressListener listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void run() {
        this.listener.owner.activity.counts[3] = this.count;
        this.listener.owner.activity.mainFragment.setMediaNums(3, this.count);
    }
}
