/*
 * Loads an image into a given ImageView; ImageRequest implements it.
 */
package com.norrevel.fragment;

import android.widget.ImageView;

interface ImageBinder {

    public void bindImage(ImageView imageView);
}
