/*
 * Posted to the fragment's handler when a page load returns no list; it shows the empty view and
 * the refresh control and sets the load-error text.
 */
package com.norrevel.fragment;

import android.view.View;

import com.alterel.snapshare.R;
import com.norrevel.BeeApplication;

class ShowEmptyViewRunnable implements Runnable {
    final FindDataCallback owner;

    ShowEmptyViewRunnable(FindDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.mEmpty.setVisibility(View.VISIBLE);
        owner.fragment.mRefresh.setVisibility(View.VISIBLE);

        owner.fragment.mEmptyTv.setText(BeeApplication.getInstance().getString(R.string.find_empty_error));
    }
}
