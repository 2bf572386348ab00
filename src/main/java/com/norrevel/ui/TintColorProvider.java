package com.norrevel.ui;

/**
 * Gives SlidingTabLayout the colour of each tab's title and indicator.
 */
public interface TintColorProvider {
    int getTintColor(int position);
}
