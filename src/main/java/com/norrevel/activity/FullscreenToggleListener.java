/*
 * Switches the activity window between two states when fullscreen changes. Entering fullscreen
 * sets the fullscreen and keep-screen-on flags, dims the system bars to low profile and hides the
 * toolbar. Leaving fullscreen clears those flags, makes the bars visible and shows the toolbar
 * again.
 */
package com.norrevel.activity;

import android.view.View;
import android.view.WindowManager;

import com.norrevel.ui.FullscreenListener;

class FullscreenToggleListener implements FullscreenListener {
	final VideoWebViewActivity activity;

	FullscreenToggleListener(VideoWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFullscreenChanged(boolean fullscreen) {
		if (fullscreen) {
			WindowManager.LayoutParams attrs = activity.getWindow()
					.getAttributes();
			// The flags are OR-ed in so that other window flags already set stay as they were;
			// setAttributes then applies the change to the window.
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			activity.getWindow().setAttributes(attrs);
			// setSystemUiVisibility and its flags exist from API level 14, so older devices change
			// only the window flags and the toolbar.
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				activity.getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
			activity.toolbar.setVisibility(View.GONE);
		} else {
			WindowManager.LayoutParams attrs = activity.getWindow()
					.getAttributes();
			// AND with the complement clears just these two flags and leaves every other window
			// flag untouched.
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			activity.getWindow().setAttributes(attrs);
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				activity.getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_VISIBLE);
			}
			activity.toolbar.setVisibility(View.VISIBLE);
		}
	}
}
