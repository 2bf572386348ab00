/*
 * Ends a show slide by clearing the controller's animating flag, so the next hide or show request
 * can start.
 */
package com.norrevel.activity;

import android.animation.Animator;

import com.norrevel.ui.AnimationListenerBase;

class ToolbarShowAnimatorListener extends
		AnimationListenerBase {
	final FileManagerToolbarController owner;

	ToolbarShowAnimatorListener(
			FileManagerToolbarController owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.owner.animating = false;
	}
}
