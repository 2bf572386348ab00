package com.norrevel.imageloader.core.assist;

/**
 * How a decoded image is scaled down to the view's size (the library's type of the same name).
 */
public enum ImageScaleType {
    EXACTLY
}
