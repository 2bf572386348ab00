/*
 * When a progress-bar animation ends, hides the bar only if its max still equals the max captured
 * when this listener was created.
 */
package com.norrevel.activity;

import android.animation.Animator;
import android.view.View;
import android.widget.ProgressBar;

import com.norrevel.ui.AnimationListenerBase;

class ProgressHideAnimationListener extends AnimationListenerBase {

	final TransferActivity activity;
	final int max;
	final ProgressBar bar;

	ProgressHideAnimationListener(TransferActivity activity, int max,
			ProgressBar bar) {
		this.activity = activity;
		this.max = max;
		this.bar = bar;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// For example, a listener created with max 300 leaves the bar visible if the bar's max has
		// since become 500.
		if (max == bar.getMax()) {
			bar.setVisibility(View.GONE);
		}
	}

}
