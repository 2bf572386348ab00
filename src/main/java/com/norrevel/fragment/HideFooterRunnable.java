/*
 * Ends the load-more state on the handler thread. It shows the footer image, hides the footer
 * progress bar and turns load-more off in the refresh widget.
 */
package com.norrevel.fragment;

import android.view.View;

class HideFooterRunnable implements Runnable {
    final NetworkLoadCallback parent;

    HideFooterRunnable(NetworkLoadCallback parent) {
        this.parent=parent;
    }

    @Override
    public void run() {
        parent.parent.fragment.mFooterImageView.setVisibility(View.VISIBLE);
        parent.parent.fragment.mFooterProgressBar.setVisibility(View.GONE);
        parent.parent.fragment.mSwipeRefreshWidget.setLoadMore(false);
    }
}
