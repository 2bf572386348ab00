/*
 * After a friend's avatar finishes loading from its URL, passes the bitmap to
 * ImageUtils.saveBitmapToFile under the friend's user id with a ".jpg" suffix.
 */
package com.norrevel.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.norrevel.imageloader.core.assist.ImageLoadCallback;
import com.norrevel.util.ImageUtils;

class HeadLoadListener extends ImageLoadCallback {
    final FriendSearchAdapter adapter;
    final FriendItem friend;

    HeadLoadListener(FriendSearchAdapter adapter, FriendItem friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap bitmap) {
        ImageUtils.saveBitmapToFile(bitmap, this.friend.userId, ".jpg", null);
    }
}
