/*
 * Runs on the moment fragment's handler when a page load returns nothing. It shows either the
 * empty view or the list, depending on whether mDatas already holds items. It then stops the
 * pull-refresh spinner for page 2, or the load-more state for page 3.
 */
package com.norrevel.fragment;

class EmptyStateRunnable
implements Runnable {
    final PageLoadCallback pageCallback;

    EmptyStateRunnable(PageLoadCallback pageLoadCallback) {
        this.pageCallback = pageLoadCallback;
    }

    @Override
    public void run() {
        if (this.pageCallback.fragment.mDatas.isEmpty()) {
            this.pageCallback.fragment.moment_layout.setVisibility(8);
            this.pageCallback.fragment.mEmpty.setVisibility(0);
        } else {
            this.pageCallback.fragment.moment_layout.setVisibility(0);
            this.pageCallback.fragment.mEmpty.setVisibility(8);
        }
        if (this.pageCallback.page == 2) {
            if (this.pageCallback.fragment.mSwipeRefreshWidget != null && this.pageCallback.fragment.mSwipeRefreshWidget.isRefreshing()) {
                this.pageCallback.fragment.mSwipeRefreshWidget.setRefreshing(false);
            }
        } else if (this.pageCallback.page == 3) {
            this.pageCallback.fragment.mSwipeRefreshWidget.setLoadMore(false);
        }
    }
}
