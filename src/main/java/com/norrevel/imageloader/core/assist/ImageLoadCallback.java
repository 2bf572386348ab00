package com.norrevel.imageloader.core.assist;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A listener that only hears about the loaded bitmap, through onLoadComplete.
 */
public abstract class ImageLoadCallback implements ImageLoadingListener {
    public abstract void onLoadComplete(String imageUri, View view, Bitmap bitmap);

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        onLoadComplete(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
