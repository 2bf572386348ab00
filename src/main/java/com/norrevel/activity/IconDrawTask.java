/*
 * Fallback when a peer avatar fails to load: it decodes the listener's resource id from the
 * activity's resources and sets it, rounded to 24 dp, on the ImageView.
 */
package com.norrevel.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.ui.CircleDrawableUtils;

class IconDrawTask implements Runnable {

	final IconLoadListener owner;
	
	IconDrawTask(IconLoadListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		// resId is the same value the listener was built with.
		Bitmap icon = BitmapFactory.decodeResource(
				owner.activity.getResources(), owner.resId);
		int width = SnapShareUtils.dipToPx(24.0F);
		Drawable bg = CircleDrawableUtils
				.createRoundedDrawable(icon, width);
		owner.imageView.setImageDrawable(bg);
	}

}
