/*
 * Ends a hide slide by clearing the controller's animating flag, so the next show or hide request
 * is accepted.
 */
package com.norrevel.activity;

import android.animation.Animator;

import com.norrevel.ui.AnimationListenerBase;

class ToolbarHideAnimatorListener extends AnimationListenerBase {
	final FileManagerToolbarController owner;

	ToolbarHideAnimatorListener(
			FileManagerToolbarController owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.owner.animating = false;
	}
}
