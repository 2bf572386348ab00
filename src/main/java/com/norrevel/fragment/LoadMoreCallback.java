/*
 * Starts a request for the next page of videos when the list asks for more. The result goes to a
 * NetworkLoadCallback that reaches the fragment through this object.
 */
package com.norrevel.fragment;

import com.norrevel.ui.LoadMoreListener;

class LoadMoreCallback  implements LoadMoreListener {
    final FindFragment fragment;

    LoadMoreCallback(FindFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.request.requestVideos(fragment.getActivity(), new NetworkLoadCallback(this));
    }

    /**
     * Push events are ignored.
     */
    @Override
    public void onPushEnable(boolean showLoading) {

    }

    @Override
    public void onPushDistance(int total) {

    }
}
