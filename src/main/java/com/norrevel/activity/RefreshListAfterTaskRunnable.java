/*
 * Refreshes the activity's list after an AddFilesAsyncTask finishes. It then scrolls so the last
 * item sits 100 dip below the top of the list.
 */
package com.norrevel.activity;

import com.alterel.snapshare.util.SnapShareUtils;

class RefreshListAfterTaskRunnable implements Runnable {
    final AddFilesAsyncTask task;
    
    RefreshListAfterTaskRunnable(AddFilesAsyncTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.activity.adapter.notifyDataSetChanged();
        task.callback.activity.listView.setSelectionFromTop(task.callback.activity.adapter.getCount() - 1, SnapShareUtils.dipToPx(100.0F));
    }
}
