/*
 * Ends a load-more that returned cached data. It shows a long toast and makes the same three
 * footer changes as HideFooterRunnable.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.Toast;

import com.alterel.snapshare.R;
import com.norrevel.BeeApplication;

class ShowMoreToastRunnable implements Runnable {
    final NetworkLoadCallback parent;

    ShowMoreToastRunnable(NetworkLoadCallback parent){
        this.parent=parent;
    }

    @Override
    public void run() {
        // The toast needs the fragment's activity, so it is skipped when the fragment is detached.
        // The footer is reset either way.
        if (parent.parent.fragment.isAdded()) {
            Toast.makeText(parent.parent.fragment.getActivity(), BeeApplication.getInstance().getString(R.string.find_moretimes), Toast.LENGTH_LONG).show();
        }
        parent.parent.fragment.mFooterImageView.setVisibility(View.VISIBLE);
        parent.parent.fragment.mFooterProgressBar.setVisibility(View.GONE);
        parent.parent.fragment.mSwipeRefreshWidget.setLoadMore(false);
    }
}
