/*
 * Image-load listener that only logs the URI and reason when a load fails; start, completion and
 * cancel do nothing. The adapter attaches it to thumbnails on cached pages that don't start with
 * https, which it loads through the file scheme.
 */
package com.norrevel.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.norrevel.imageloader.core.assist.FailReason;
import com.norrevel.imageloader.core.assist.ImageLoadingListener;
import com.norrevel.util.LogUtils;

class ImageFailLogListener implements ImageLoadingListener {
    final VideoAdapter adapter;

    ImageFailLogListener(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        LogUtils.logInfo("snapshare-zbh", "IMG URI: " + imageUri + " \nFail:" + failReason.toString());
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
