/*
 * Loads the next page of moments as page 3, starting from the createTime of the last loaded item.
 * With no data yet, it starts from the current time shifted by the default time zone offset, as
 * the refresh listener does.
 */
package com.norrevel.fragment;

import com.norrevel.network.NetShareFile;
import com.norrevel.ui.LoadMoreListener;

import java.util.TimeZone;

class MomentLoadMoreListener
implements LoadMoreListener {
    final MomentFragment fragment;

    MomentLoadMoreListener(MomentFragment momentFragment) {
        this.fragment = momentFragment;
    }

    @Override
    public void onLoadMore() {
        long l = this.fragment.mDatas == null || this.fragment.mDatas.size() <= 0 ? TimeZone.getDefault().getOffset(System.currentTimeMillis()) + System.currentTimeMillis() : ((NetShareFile)this.fragment.mDatas.get(-1 + this.fragment.mDatas.size())).createTime;
        this.fragment.requestUserList(l, 3);
    }

    @Override
    public void onPushEnable(boolean enable) {
    }

    @Override
    public void onPushDistance(int distance) {
    }
}
