/*
 * Image-load listener the adapter attaches to pages that came from the network. When loading
 * completes it saves the thumbnail as a PNG named by the video id, and ImageSavePathCallback then
 * records the returned path against that id. Failures are logged, and start and cancel are
 * ignored. Its behaviour is the same as CacheImageListener; only the situations in which the
 * adapter picks it differ.
 */
package com.norrevel.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.norrevel.imageloader.core.assist.FailReason;
import com.norrevel.imageloader.core.assist.ImageLoadingListener;
import com.norrevel.network.NetVideoFile;
import com.norrevel.util.ImageUtils;
import com.norrevel.util.LogUtils;

class ImageSaveListener implements ImageLoadingListener {
    final VideoAdapter adapter;
    final NetVideoFile file;

    ImageSaveListener(VideoAdapter adapter, NetVideoFile file) {
        this.adapter = adapter;
        this.file = file;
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
        // Passes this listener so the path callback can read the adapter's context and the file
        // id.
        ImageUtils.saveBitmapToCache(adapter.context, loadedImage, file.id, ".png", new ImageSavePathCallback(this));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
