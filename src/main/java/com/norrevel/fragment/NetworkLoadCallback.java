/*
 * Routes a loaded page back to FindFragment through its handler, and stores whether the page came
 * from cache.
 */
package com.norrevel.fragment;

import com.norrevel.network.PageLoadCallback;

import java.util.List;

class NetworkLoadCallback  implements PageLoadCallback{
    final LoadMoreCallback parent;

    NetworkLoadCallback(LoadMoreCallback parent){
        this.parent=parent;
    }

    @Override
    public boolean onPageLoaded(List list, boolean isCache) {
        parent.fragment.isCache=isCache;
        if(!isCache) {
            // The footer is reset before the null check, so a failed load still leaves the
            // load-more state.
            parent.fragment.mHandler.post(new HideFooterRunnable(this));

            if(list==null) {
                return false;
            }

            // Both runnables go to the same handler, so the footer reset runs before the append.
            parent.fragment.mHandler.post(new AppendDataRunnable(this,list));
        }else{
            // A cached page is not appended. The toast runnable shows the message and resets the
            // footer itself.
            parent.fragment.mHandler.post(new ShowMoreToastRunnable(this));
        }
        return true;
    }
}
