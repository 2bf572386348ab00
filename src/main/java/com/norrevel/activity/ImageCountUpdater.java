/*
 * Run on the UI thread by ImageProgressListener, it writes an image-scan count into counts slot 1
 * and shows it as media number 1.
 */
package com.norrevel.activity;

class ImageCountUpdater implements Runnable {
    final ImageProgressListener listener;
    final int count;

    ImageCountUpdater(ImageProgressListener listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void run() {
        this.listener.owner.activity.counts[1] = this.count;
        this.listener.owner.activity.mainFragment.setMediaNums(1, this.count);
    }
}
