/*
 * Image-loader callback for a hint card's HTTP avatar. It holds the fallback resource id, the
 * target ImageView and the peer. On failure it posts GetItIconDrawTask, and on success
 * GetItIconBitmapTask, to the activity handler, so the view is changed on that handler's thread.
 * Start and cancel events do nothing.
 */
package com.norrevel.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.alterel.snapshare.bean.Peer;
import com.norrevel.imageloader.core.assist.FailReason;
import com.norrevel.imageloader.core.assist.ImageLoadingListener;

class GetItIconLoadListener implements ImageLoadingListener {

	final GetItHintTask owner;
	final int resId;
	final ImageView imageView;
	final Peer peer;
	
	GetItIconLoadListener(GetItHintTask owner, int resId,
			ImageView imageView, Peer peer) {
		this.owner = owner;
		this.resId = resId;
		this.imageView = imageView;
		this.peer = peer;
	}
	
	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		// nothing
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		owner.activity.handler.post(new GetItIconDrawTask(this));
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, final Bitmap bmp) {
		// The bitmap is passed on unchanged; the posted task saves it and rounds it.
		owner.activity.handler
				.post(new GetItIconBitmapTask(this, bmp));
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		// nothing
	}
}
