/*
 * Image-loading callback whose only effect is on success, when the finished bitmap is written into
 * the activity's coverBitmap; the other three events are ignored.
 */
package com.norrevel.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.norrevel.imageloader.core.assist.FailReason;
import com.norrevel.imageloader.core.assist.ImageLoadingListener;

class CoverImageListenerB implements ImageLoadingListener {
    final MomentShareActivity activity;

    CoverImageListenerB(MomentShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Each completed load replaces the stored cover, so with several loads the last one to
        // finish wins.
        this.activity.coverBitmap = loadedImage;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
