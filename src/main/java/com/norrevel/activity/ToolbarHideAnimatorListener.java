package com.norrevel.activity;

import android.animation.Animator;

import com.norrevel.ui.AnimationListenerBase;

class ToolbarHideAnimatorListener extends AnimationListenerBase {
	final FileManagerToolbarController owner;

	ToolbarHideAnimatorListener(
			FileManagerToolbarController paramFileManagerToolbarController) {
		this.owner = paramFileManagerToolbarController;
	}

	/**
	 * Clearing the flag lets the controller accept the next show or hide request.
	 */
	@Override
	public void onAnimationEnd(Animator paramAnimator) {
		this.owner.animating = false;
	}
}
