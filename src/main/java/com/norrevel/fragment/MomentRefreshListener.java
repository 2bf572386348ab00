/*
 * On pull-to-refresh, requests moments as page 2 starting from now, taken as epoch milliseconds
 * plus the default time zone's current offset; for example, UTC+2 adds 7,200,000 ms.
 */
package com.norrevel.fragment;

import com.norrevel.ui.PullRefreshListener;

import java.util.TimeZone;

class MomentRefreshListener
implements PullRefreshListener {
    final MomentFragment fragment;

    MomentRefreshListener(MomentFragment momentFragment) {
        this.fragment = momentFragment;
    }

    @Override
    public void onRefresh() {
        long offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        this.fragment.requestUserList(offset + System.currentTimeMillis(), 2);
    }

    @Override
    public void onPullDistance(int distance) {
    }

    @Override
    public void onPullEnable(boolean enable) {
    }
}
