package com.norrevel.activity;

import com.alterel.snapshare.cache.ProgressListener;

class Category4ProgressListener implements ProgressListener {
    final Category4LoadRunnable owner;

    Category4ProgressListener(Category4LoadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int count) {
        // Hops to the UI thread; category 4 progress lands in count slot 1.
        this.owner.activity.runOnUiThread(new Category4CountUpdater(this, count));
    }
}
