/*
 * When its animation ends, queues message 3 on the tutorial activity's handler, delivered two
 * seconds later.
 */
package com.norrevel.activity;

import android.animation.Animator;

import com.norrevel.ui.AnimationListenerBase;

class ShowCompletionListener extends AnimationListenerBase {
	final TutorialActivity activity;

	ShowCompletionListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.handler.sendEmptyMessageDelayed(3, 2000);
	}
}
