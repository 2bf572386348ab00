/*
 * Makes the receive-tips child of the given view visible; a null view is skipped, but the child
 * must exist inside a non-null view.
 */
package com.norrevel.fragment;

import android.view.View;

import com.alterel.snapshare.R;

class ShowReceiveTipsTask implements Runnable {
    final ConnectingFragment fragment;
    final View view;

    ShowReceiveTipsTask(ConnectingFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        if (view != null) {
            view.findViewById(R.id.receive_tips)
                    .setVisibility(View.VISIBLE);
        }
    }
}
