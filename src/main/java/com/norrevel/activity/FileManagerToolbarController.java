package com.norrevel.activity;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.fragment.FragmentCallback;

/**
 * Slides the file manager layout up by the toolbar's height to hide it, or back to zero to show
 * it, and toggles the tab shadow by scroll position. The animating flag blocks a second slide
 * until the matching animator listener clears it when the slide ends. shown records the last
 * requested direction and is set as soon as a slide starts, not when it finishes.
 */
class FileManagerToolbarController implements FragmentCallback {
	final FileManagerActivity activity;
	/**
	 * Shared with the hide and show animator listeners, which reset it to false at animation end;
	 * isEnabled returns this flag.
	 */
	boolean animating;
	private boolean shown;

	FileManagerToolbarController(
			FileManagerActivity activity) {
		this.activity = activity;
		this.shown = true;
		this.animating = false;
	}

	@Override
	public int getState() {
		return 2;
	}

	@Override
	public boolean isEnabled() {
		return this.animating;
	}

	@Override
	public boolean isReady() {
		return this.shown;
	}

	@Override
	public void onCancel() {
		// A request made while a slide is running is ignored, not queued, so a hide issued during
		// a show is lost.
		if (!this.animating) {
			this.animating = true;
			View layout = SnapShareUtils.findViewInActivity(activity, R.id.filemanager_layout);
			// The negative toolbar height moves the whole layout up just far enough to take the
			// toolbar off-screen.
			layout
					.animate()
					.translationY(
							-layout.findViewById(R.id.toolbar)
									.getHeight())
					.setInterpolator(
							new AccelerateDecelerateInterpolator())
					.setListener(new ToolbarHideAnimatorListener(this));
			this.shown = false;
		}
	}

	@Override
	public void onResult(boolean scrolledToTop) {
		int visibility;
		// At the top of the list the shadow is GONE, otherwise VISIBLE; setVisibility is only
		// called when the value changes.
		if (scrolledToTop)
			visibility = View.GONE;
		else
			visibility = View.VISIBLE;
		if (visibility != this.activity.tabShadow.getVisibility())
			this.activity.tabShadow.setVisibility(visibility);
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
