package com.norrevel.ui;

/**
 * Told by VideoChromeClient when a video enters (true) or leaves (false) fullscreen.
 */
public interface FullscreenListener {
    void onFullscreenChanged(boolean fullscreen);
}
