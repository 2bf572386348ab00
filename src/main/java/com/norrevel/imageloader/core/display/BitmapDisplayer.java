package com.norrevel.imageloader.core.display;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Shows a loaded bitmap with a short fade-in.
 */
public class BitmapDisplayer extends FadeInBitmapDisplayer {
    public BitmapDisplayer() {
        super(300);
    }
}
