package com.norrevel.ui;

/**
 * Told about a SuperSwipeRefreshLayout's push-up-to-load-more.
 */
public interface LoadMoreListener {
    /** The push went far enough and was let go: load the next page now. */
    void onLoadMore();

    /** How far (px) the footer is pushed up. */
    void onPushDistance(int distance);

    /** Whether letting go now would load more. */
    void onPushEnable(boolean enable);
}
