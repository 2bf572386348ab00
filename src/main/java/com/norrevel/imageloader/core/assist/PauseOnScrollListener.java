package com.norrevel.imageloader.core.assist;

import com.norrevel.imageloader.core.ImageLoader;

/**
 * Pauses the loader while a list scrolls or flings, as chosen.
 */
public class PauseOnScrollListener extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {
    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
    }
}
