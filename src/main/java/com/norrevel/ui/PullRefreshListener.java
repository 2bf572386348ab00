package com.norrevel.ui;

/**
 * Told about a SuperSwipeRefreshLayout's pull-down-to-refresh.
 */
public interface PullRefreshListener {
    /** The pull went far enough and was let go: refresh now. */
    void onRefresh();

    /** How far (px) the header is pulled down. */
    void onPullDistance(int distance);

    /** Whether letting go now would refresh. */
    void onPullEnable(boolean enable);
}
