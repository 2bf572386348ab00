/*
 * Handles the pull-to-refresh gesture only by stopping the spinner at once. No data is reloaded,
 * and the pull and distance events are ignored.
 */
package com.norrevel.fragment;

import com.norrevel.ui.PullRefreshListener;

class RefreshListener implements PullRefreshListener{
    final FindFragment fragment;

    RefreshListener(FindFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onPullEnable(boolean canPull) {

    }

    @Override
    public void onRefresh() {
        fragment.mSwipeRefreshWidget.setRefreshing(false);
    }

    @Override
    public void onPullDistance(int position) {

    }
}
