/*
 * Reacts to the arrival of offline messages by scheduling a reload of the recent list through
 * ReloadListTask.
 */
package com.norrevel.fragment;

import com.norrevel.base.util.offlinemsg.OfflineMsgListener;
import com.norrevel.util.OpLog;

class OfflineMsgCallback implements OfflineMsgListener {
    final RecentFragment fragment;

    OfflineMsgCallback(RecentFragment fragment) {
        this.fragment = fragment;
    }

    // Reloads the list on the list view's thread
    @Override
    public void onReceived() {
        OpLog.logDebug(BaseFragment.TAG, "notify receive offline msg:reload list data");
        // Without a list view nothing is scheduled, and this notification is lost.
        if (this.fragment.mListView != null) {
            this.fragment.mListView.post(new ReloadListTask(this));
        }
    }
}
