package com.norrevel.fragment;

import com.norrevel.ui.LoadMoreListener;

class LoadMoreCallback  implements LoadMoreListener {
    final FindFragment fragment;

    LoadMoreCallback(FindFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onLoadStart() {
        // Each load-more starts one page request. Results return through NetworkLoadCallback.
        fragment.request.loadPage(fragment.getActivity(), new NetworkLoadCallback(this));
    }

    @Override
    public void onToggle(boolean showLoading) {

    }

    @Override
    public void onProgress(int total) {

    }
}
