/*
 * Image-loader callback for a peer avatar in the transfer activity. It holds the fallback resource
 * id, the target ImageView and the peer. Failure posts IconDrawTask and success posts
 * IconBitmapTask to the activity handler, so the view is changed there. Start and cancel events
 * are ignored.
 */
package com.norrevel.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.alterel.snapshare.bean.Peer;
import com.norrevel.imageloader.core.assist.FailReason;
import com.norrevel.imageloader.core.assist.ImageLoadingListener;

class IconLoadListener implements ImageLoadingListener {

	final TransferActivity activity;
	final int resId;
	final ImageView imageView;
	final Peer peer;
	
	IconLoadListener(TransferActivity activity, int resId, ImageView imageView, Peer peer) {
		this.activity = activity;
		this.resId = resId;
		this.imageView = imageView;
		this.peer = peer;
	}
	
	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		// do nothing
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		activity.handler.post(new IconDrawTask(this));
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		// The loaded bitmap goes to the posted task unchanged; that task saves it and rounds it.
		activity.handler.post(new IconBitmapTask(this, arg2));
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		// do nothing
	}
	
}
