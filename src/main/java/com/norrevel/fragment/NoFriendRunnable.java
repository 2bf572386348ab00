/*
 * Shows the no-friend state on the moment fragment. It shows a toast if the fragment is still
 * added, then switches the list for the empty view, hides the publish image and turns load-more
 * off.
 */
package com.norrevel.fragment;

import android.widget.Toast;

import com.alterel.snapshare.R;
import com.norrevel.BeeApplication;

class NoFriendRunnable
implements Runnable {
    final UserListPostTask postTask;

    NoFriendRunnable(UserListPostTask userListPostTask) {
        this.postTask = userListPostTask;
    }

    @Override
    public void run() {
        if (this.postTask.queryCallback.fragment.isAdded()) {
            // The message string is formatted with the number 1 as its argument.
            Toast.makeText(this.postTask.queryCallback.fragment.getActivity(), BeeApplication.getInstance().getString(R.string.moment_nofriend, new Object[]{1}), 0).show();
        }
        this.postTask.queryCallback.fragment.moment_layout.setVisibility(8);
        this.postTask.queryCallback.fragment.mEmpty.setVisibility(0);
        this.postTask.queryCallback.fragment.mPublishImg.setVisibility(8);
        this.postTask.queryCallback.fragment.mSwipeRefreshWidget.setLoadMore(false);
    }
}
