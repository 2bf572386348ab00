/*
 * When loading finishes, posts a task to the fragment's background view, so the blurred-image load
 * for the stored text runs through that view's message queue.
 */
package com.norrevel.fragment;

import com.norrevel.ui.LoadCallback;

class ConnectingCallback implements LoadCallback {
    final ConnectingFragment fragment;

    final String text;

    ConnectingCallback(ConnectingFragment fragment,String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onLoaded() {
        fragment.mBackground.post(new ConnectingPostTask(this));
    }
}
