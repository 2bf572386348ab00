/*
 * Receives an auto-loaded video list and hands it to AutoLoadRunnable on the fragment's handler.
 */
package com.norrevel.fragment;

import com.norrevel.network.ListCallback;

import java.util.List;

class AutoLoadCallback  implements ListCallback {
    final FindFragment fragment;

    AutoLoadCallback(FindFragment fragment){
        this.fragment=fragment;

    }

    @Override
    public void onListLoaded(List list) {
        // A null list is dropped, so nothing is posted and the fragment's data is left untouched.
        if(list!=null){
            fragment.mHandler.post(new AutoLoadRunnable(this,list));
        }
    }
}
