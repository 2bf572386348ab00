/*
 * Loads a blurred image from the callback's stored text into the fragment's background view; the
 * connecting callback posts it to that view.
 */
package com.norrevel.fragment;

import com.norrevel.ui.BlurImageLoader;

class ConnectingPostTask implements Runnable {
    final ConnectingCallback callback;

    ConnectingPostTask(ConnectingCallback connectingCallback) {

        this.callback = connectingCallback;
    }

    @Override
    public void run() {
        BlurImageLoader.getInstance().load(callback.text,
                callback.fragment.mBackground);
    }
}
