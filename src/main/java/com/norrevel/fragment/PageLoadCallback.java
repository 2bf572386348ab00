/*
 * Receives one page of shares and hands it to the fragment's handler. A null or empty result posts
 * the empty-state update; otherwise the page is posted for display. It returns false in both
 * cases.
 */
package com.norrevel.fragment;

import com.norrevel.network.ShareListListener;

import java.util.List;

class PageLoadCallback
implements ShareListListener {
    final MomentFragment fragment;
    final int page;

    PageLoadCallback(MomentFragment momentFragment, int page) {
        this.fragment = momentFragment;
        this.page = page;
    }

    @Override
    public boolean onShares(List list, long l, boolean isPrepend) {
        if (list == null || list.isEmpty()) {
            this.fragment.mHandler.post(new EmptyStateRunnable(this));
            return false;
        }
        this.fragment.mHandler.post(new ShowPageResultRunnable(this, list, isPrepend));
        return false;
    }
}
