package com.norrevel.activity;

import com.alterel.snapshare.cache.ProgressListener;

class Category3ProgressListener implements ProgressListener {
    final Category2And3LoadRunnable owner;

    Category3ProgressListener(Category2And3LoadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int count) {
        // Hops to the UI thread; category 3 progress lands in count slot 0.
        this.owner.activity.runOnUiThread(new Category3CountUpdater(this, count));
    }
}
