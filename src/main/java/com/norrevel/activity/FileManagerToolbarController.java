package com.norrevel.activity;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.fragment.FragmentCallback;

/**
 * Hides by sliding the layout up by the toolbar height and shows by sliding it back to 0. While
 * animating is set, further requests are dropped.
 */
class FileManagerToolbarController implements FragmentCallback {
	final FileManagerActivity activity;
	boolean animating;
	private boolean shown;

	FileManagerToolbarController(
			FileManagerActivity paramFileManagerActivity) {
		this.activity = paramFileManagerActivity;
		this.shown = true;
		this.animating = false;
	}

	@Override
	public int getState() {
		return 2;
	}

	@Override
	public boolean isEnabled() {
		// True while an animation is running, not when the toolbar is visible.
		return this.animating;
	}

	@Override
	public boolean isReady() {
		return this.shown;
	}

	@Override
	public void onCancel() {
		// A request made during any running animation is dropped, not queued.
		if (!this.animating) {
			this.animating = true;
			View localView = SnapShareUtils.findViewInActivity(activity, R.id.filemanager_layout);
			localView
					.animate()
					.translationY(
							-localView.findViewById(R.id.toolbar)
									.getHeight())
					.setInterpolator(
							new AccelerateDecelerateInterpolator())
					.setListener(new ToolbarHideAnimatorListener(this));
			// shown changes when the animation starts, not when it ends.
			this.shown = false;
		}
	}

	@Override
	public void onResult(boolean flag) {
		int i;
		if (flag)
			i = View.GONE;
		else
			i = View.VISIBLE;
		// Visibility is set only when it changes; true hides the bottom layout.
		if (i != this.activity.tabShadow.getVisibility())
			this.activity.tabShadow.setVisibility(i);
	}

	@Override
	public void onShown() {
		if (!this.animating) {
			this.animating = true;
			SnapShareUtils.findViewInActivity(activity, R.id.filemanager_layout)
					.animate()
					.translationY(0.0F)
					.setInterpolator(
							new AccelerateDecelerateInterpolator())
					.setListener(
							new ToolbarShowAnimatorListener(
									this));
			this.shown = true;
		}
	}
}
