/*
 * Receives a refreshed video list and posts UpdateDataRunnable to the fragment's handler.
 */
package com.norrevel.fragment;

import com.norrevel.network.ListCallback;

import java.util.List;

class VideoListCallback implements ListCallback {
    final FindFragment fragment;

    VideoListCallback(FindFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onListLoaded(List list) {
        // Null lists are dropped, so the current data stays on screen.
        if(list!=null){
            fragment.mHandler.post(new UpdateDataRunnable(this,list));
        }
    }
}
