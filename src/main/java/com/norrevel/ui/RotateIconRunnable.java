/*
 * Runnable that turns the given view from 0 to 45 degrees over 600 ms, so the rotation can be
 * posted or delayed.
 */
package com.norrevel.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

class RotateIconRunnable implements Runnable {
    final MoreWindow window;
    final View view;

    RotateIconRunnable(MoreWindow window, View view) {
        this.window = window;
        this.view = view;
    }

	@Override
	public void run() {
		// The start value is fixed at 0, so running it again snaps the view back to 0 before
		// turning.
		ValueAnimator va = ObjectAnimator.ofFloat(this.view, "rotation", 0f, 45f);
		va.setDuration(600);
		va.start();
	}
}
