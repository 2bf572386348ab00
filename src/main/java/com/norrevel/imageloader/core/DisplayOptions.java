package com.norrevel.imageloader.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Options of one display call, made by DisplayOptionsBuilder; the scale type is the view's.
 */
public class DisplayOptions {
    final DisplayImageOptions options;
    private ImageView.ScaleType scaleType;

    DisplayOptions(DisplayImageOptions options) {
        this.options = options;
    }

    /** The drawable shown for an empty uri. */
    public Drawable getDrawable(Resources res) {
        return options.getImageForEmptyUri(res);
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
