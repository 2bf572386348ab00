package com.norrevel.activity;

import com.alterel.snapshare.cache.ProgressListener;

class Category2ProgressListener implements ProgressListener {
    final Category2And3LoadRunnable owner;

    Category2ProgressListener(Category2And3LoadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int count) {
        // Hops to the UI thread; category 2 progress lands in count slot 3.
        this.owner.activity.runOnUiThread(new Category2CountUpdater(this, count));
    }
}
