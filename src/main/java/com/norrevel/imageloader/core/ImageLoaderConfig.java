package com.norrevel.imageloader.core;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The loader's configuration, made by ImageLoaderConfigBuilder.
 */
public class ImageLoaderConfig {
    final ImageLoaderConfiguration configuration;

    ImageLoaderConfig(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
