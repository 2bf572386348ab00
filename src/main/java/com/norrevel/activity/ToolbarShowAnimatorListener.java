package com.norrevel.activity;

import android.animation.Animator;

import com.norrevel.ui.AnimationListenerBase;

class ToolbarShowAnimatorListener extends
		AnimationListenerBase {
	final FileManagerToolbarController owner;

	ToolbarShowAnimatorListener(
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
