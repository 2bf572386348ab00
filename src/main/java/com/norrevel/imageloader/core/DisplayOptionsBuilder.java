package com.norrevel.imageloader.core;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norrevel.imageloader.core.assist.ImageScaleType;
import com.norrevel.imageloader.core.display.BitmapDisplayer;

/**
 * Builds DisplayOptions over the library's options builder.
 */
public class DisplayOptionsBuilder {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    public DisplayOptionsBuilder cacheInMemory(boolean cache) {
        builder.cacheInMemory(cache);
        return this;
    }

    public DisplayOptionsBuilder cacheOnDisk(boolean cache) {
        builder.cacheOnDisk(cache);
        return this;
    }

    public DisplayOptionsBuilder displayer(BitmapDisplayer displayer) {
        builder.displayer(displayer);
        return this;
    }

    public DisplayOptionsBuilder scaleType(ImageScaleType scaleType) {
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(scaleType.name()));
        return this;
    }

    public DisplayOptionsBuilder imageOnLoading(int resId) {
        builder.showImageOnLoading(resId);
        return this;
    }

    public DisplayOptionsBuilder imageForEmptyUri(int resId) {
        builder.showImageForEmptyUri(resId);
        return this;
    }

    public DisplayOptionsBuilder imageOnFail(int resId) {
        builder.showImageOnFail(resId);
        return this;
    }

    /** Handed to the downloader with the uri (an APK's ApplicationInfo). */
    public DisplayOptionsBuilder extraInfo(Object extra) {
        builder.extraForDownloader(extra);
        return this;
    }

    public DisplayOptions build() {
        return new DisplayOptions(builder.build());
    }
}
