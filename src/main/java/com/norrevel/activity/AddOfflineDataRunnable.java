/*
 * Appends one transfer item rebuilt from stored offline data to the activity's list and logs it as
 * JSON. It is meant to be posted to the activity's handler.
 */
package com.norrevel.activity;

import com.norrevel.util.LogUtils;

class AddOfflineDataRunnable implements Runnable {
    final TransferCallback callback;
    final TransferFileInfo transferInfo;
    
    AddOfflineDataRunnable(TransferCallback callback, TransferFileInfo transferInfo) {
        this.callback = callback;
        this.transferInfo = transferInfo;
    }

    @Override
    public void run() {
        LogUtils.logInfo("snapshare-zbhxx", " off data " + transferInfo.toJson());
        callback.activity.items.add(transferInfo);
        // Without this notify, the list view would not show the new item.
        callback.activity.adapter.notifyDataSetChanged();
    }
}
