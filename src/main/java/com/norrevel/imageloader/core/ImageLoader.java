package com.norrevel.imageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norrevel.imageloader.core.assist.FailReason;
import com.norrevel.imageloader.core.assist.ImageLoadingListener;
import com.norrevel.imageloader.core.download.ImageScheme;

/**
 * The app's image loader: the library's loader with the app's options, listeners and schemes.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {
    private static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null)
                    instance = new ImageLoader();
            }
        }
        return instance;
    }

    protected ImageLoader() {
    }

    public boolean isInitialized() {
        return isInited();
    }

    public void init(ImageLoaderConfig config) {
        init(config.configuration);
    }

    public void displayImage(String uri, ImageView imageView, DisplayOptions options, final ImageLoadingListener listener) {
        if (options.getScaleType() != null)
            imageView.setScaleType(options.getScaleType());
        displayImage(uri, imageView, options.options, listener == null ? null
                : new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                    com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                listener.onLoadingFailed(imageUri, view, new FailReason(failReason.getType(), failReason.getCause()));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        });
    }

    /** Shows uri, a raw path or id wrapped into scheme when it is not in that form yet. */
    public void displayImage(ImageView imageView, String uri, ImageScheme scheme) {
        displayImage(scheme.matches(uri) ? uri : scheme.wrap(uri), imageView);
    }
}
