/*
 * Receives loaded pages for the find fragment and posts the UI work to its handler. A null page
 * shows the error empty view and returns false; any other list is appended through
 * AddVideosRunnable and returns true.
 */
package com.norrevel.fragment;

import com.norrevel.network.PageLoadCallback;

import java.util.List;

class FindDataCallback implements PageLoadCallback {

    final FindFragment fragment;

    FindDataCallback(FindFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public boolean onPageLoaded(List pageList, boolean isFromCache) {
        // Set before posting so that later binds choose the thumbnail source that matches where
        // this page came from.
        fragment.isCache = isFromCache;
        if (pageList == null) {
            fragment.mHandler.post(new ShowEmptyViewRunnable(this));
            return false;
        } else {
            fragment.mHandler.post(new AddVideosRunnable(this, pageList));
        }
        return true;
    }
}
