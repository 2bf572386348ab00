/*
 * Runs after a hint card's avatar loads. It saves the bitmap as a .jpg named by the peer's gcm id,
 * then shows it in the card's ImageView as a round drawable.
 */
package com.norrevel.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.ui.CircleDrawableUtils;
import com.norrevel.util.ImageUtils;

class GetItIconBitmapTask implements Runnable {

	final GetItIconLoadListener owner;
	final Bitmap bitmap;
	
	GetItIconBitmapTask(GetItIconLoadListener gl, Bitmap bmp) {
		owner = gl;
		bitmap = bmp;
	}

	@Override
	public void run() {
		ImageUtils.saveBitmapToFile(bitmap,
				owner.peer.getGcmId(), ".jpg",
				null);
		// The 24 dp width is converted to pixels for the screen density before the rounding.
		int width = SnapShareUtils.dipToPx(24.0F);
		Drawable bg = CircleDrawableUtils
				.createRoundedDrawable(bitmap, width);
		owner.imageView.setImageDrawable(bg);
	}

}
