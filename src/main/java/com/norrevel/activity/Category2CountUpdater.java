package com.norrevel.activity;

class Category2CountUpdater implements Runnable {
    final Category2ProgressListener listener;
    final int count;

    Category2CountUpdater(Category2ProgressListener listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void run() {
        // Category 2 maps to slot 3 in both the counts array and the media numbers.
        this.listener.owner.activity.counts[3] = this.count;
        this.listener.owner.activity.mainFragment.setMediaNums(3, this.count);
    }
}
