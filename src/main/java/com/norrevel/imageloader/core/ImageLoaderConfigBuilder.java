package com.norrevel.imageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norrevel.imageloader.core.download.DiskCache;
import com.norrevel.imageloader.core.download.SchemeImageDownloader;

/**
 * Builds the loader's configuration; its downloader also reads the video and APK schemes.
 */
public class ImageLoaderConfigBuilder {
    private final ImageLoaderConfiguration.Builder builder;

    public ImageLoaderConfigBuilder(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context).imageDownloader(new SchemeImageDownloader(context));
    }

    /** Decoded images kept in memory are at most this size. */
    public ImageLoaderConfigBuilder maxImageSize(int maxWidth, int maxHeight) {
        builder.memoryCacheExtraOptions(maxWidth, maxHeight);
        return this;
    }

    public ImageLoaderConfigBuilder diskCache(DiskCache diskCache) {
        builder.diskCache(diskCache);
        return this;
    }

    public ImageLoaderConfig build() {
        return new ImageLoaderConfig(builder.build());
    }
}
