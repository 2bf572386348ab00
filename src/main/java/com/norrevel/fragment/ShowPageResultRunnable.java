/*
 * Applies a loaded page of shares to the moment fragment on its handler, after setting user names
 * and heads from the list and making the list visible. Page 1 replaces mDatas outright. Page 2, a
 * refresh, stops the spinner and replaces mDatas unless the result is a prepend. Any other page
 * restores the load-more footer and appends unless it is a prepend. Every data change rebuilds the
 * adapter's trackers before notifying it.
 */
package com.norrevel.fragment;

import com.norrevel.network.NetShareFile;
import com.norrevel.util.LogUtils;

import java.util.List;

class ShowPageResultRunnable
implements Runnable {
    final PageLoadCallback pageCallback;
    final boolean isPrepend;
    final List list;

    ShowPageResultRunnable(PageLoadCallback pageLoadCallback, List list, boolean isPrepend) {
        this.pageCallback = pageLoadCallback;
        this.list = list;
        this.isPrepend = isPrepend;
    }

    @Override
    public void run() {
        this.pageCallback.fragment.setUserNameAndHead(this.list);
        if (this.pageCallback.fragment.moment_layout.getVisibility() == 8) {
            this.pageCallback.fragment.moment_layout.setVisibility(0);
            this.pageCallback.fragment.mEmpty.setVisibility(8);
        }
        if (this.pageCallback.page == 1) {
            this.pageCallback.fragment.mDatas.clear();
            this.pageCallback.fragment.mDatas.addAll(this.list);
            this.pageCallback.fragment.mAdapter.prepareTrackers();
            this.pageCallback.fragment.mAdapter.notifyDataSetChanged();
        } else if (this.pageCallback.page == 2) {
            if (this.pageCallback.fragment.mSwipeRefreshWidget.isRefreshing()) {
                LogUtils.logInfo("snapshare-dev", "pull");
                this.pageCallback.fragment.mSwipeRefreshWidget.setRefreshing(false);
            }
            if (!this.isPrepend) {
                // newCount is how many more items the fresh list holds than the old one; for
                // example, 12 old and 14 new give 2.
                int newCount = this.list.size() - this.pageCallback.fragment.mDatas.size();
                this.pageCallback.fragment.mDatas.clear();
                // a few new items at the top are announced as insertions
                if (newCount < 4 && newCount >= 0) {
                    for (int i = 0; i < this.list.size(); ++i) {
                        this.pageCallback.fragment.mDatas.add((NetShareFile)this.list.get(i));
                        // One insertion at position 0 is announced per new item, so for newCount 2
                        // the first two passes each call notifyItemInserted(0).
                        if (i >= newCount) continue;
                        this.pageCallback.fragment.mAdapter.notifyItemInserted(0);
                    }
                    this.pageCallback.fragment.mAdapter.prepareTrackers();
                    this.pageCallback.fragment.mAdapter.notifyDataSetChanged();
                } else {
                    this.pageCallback.fragment.mDatas.addAll(this.list);
                    this.pageCallback.fragment.mAdapter.prepareTrackers();
                    this.pageCallback.fragment.mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            this.pageCallback.fragment.mSwipeRefreshWidget.setLoadMore(false);
            this.pageCallback.fragment.mFooterImageView.setVisibility(0);
            this.pageCallback.fragment.mFooterProgressBar.setVisibility(8);
            if (!this.isPrepend) {
                this.pageCallback.fragment.mDatas.addAll(this.list);
                this.pageCallback.fragment.mAdapter.prepareTrackers();
                this.pageCallback.fragment.mAdapter.notifyDataSetChanged();
            }
        }
    }
}
