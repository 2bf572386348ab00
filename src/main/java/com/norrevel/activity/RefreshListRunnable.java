/*
 * Refreshes the list adapter of the callback's activity. It then scrolls the last item into view,
 * placed 100 dip from the top of the list.
 */
package com.norrevel.activity;

import com.alterel.snapshare.util.SnapShareUtils;

class RefreshListRunnable implements Runnable {
    final TransferCallback callback;
    
    RefreshListRunnable(TransferCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.adapter.notifyDataSetChanged();
        callback.activity.listView.setSelectionFromTop(callback.activity.adapter.getCount() - 1, SnapShareUtils.dipToPx(100.0F));
    }
}
