/*
 * Runs after a peer avatar loads in the transfer screen. It saves the bitmap as a .jpg named by
 * the peer's gcm id, then sets it on the target ImageView as a round drawable.
 */
package com.norrevel.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.ui.CircleDrawableUtils;
import com.norrevel.util.ImageUtils;

class IconBitmapTask implements Runnable {

	final IconLoadListener owner;
	final Bitmap bitmap;
	
	IconBitmapTask(IconLoadListener listener, Bitmap bmp) {
		owner = listener;
		bitmap = bmp;
	}

	@Override
	public void run() {
		ImageUtils.saveBitmapToFile(bitmap,
				owner.peer.getGcmId(), ".jpg",
				null);
		// Converts 24 dp to pixels for the screen density; this is the width of the rounded
		// drawable.
		int width = SnapShareUtils.dipToPx(24.0F);
		Drawable bg = CircleDrawableUtils
				.createRoundedDrawable(bitmap, width);
		owner.imageView.setImageDrawable(bg);
	}

}
