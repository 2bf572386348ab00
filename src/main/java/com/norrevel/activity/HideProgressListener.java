/*
 * Animation listener that hides the given progress bar once the animation ends. The bar stays
 * visible while the animation runs and is removed from layout afterwards.
 */
package com.norrevel.activity;

import android.animation.Animator;
import android.view.View;
import android.widget.ProgressBar;

import com.norrevel.ui.AnimationListenerBase;

class HideProgressListener extends AnimationListenerBase {
	final TutorialActivity activity;
	final ProgressBar      progressBar;

	HideProgressListener(TutorialActivity activity,
						 ProgressBar progressBar)
	{
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		progressBar.setVisibility(View.GONE);
	}
}
