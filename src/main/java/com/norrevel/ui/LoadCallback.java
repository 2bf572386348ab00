package com.norrevel.ui;

/**
 * Told when BlurImageLoader has its blurred image ready.
 */
public interface LoadCallback {
    void onLoaded();
}
