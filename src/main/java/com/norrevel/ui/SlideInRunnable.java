/*
 * Runnable that makes the view visible and slides it from 600 px above its place down to its
 * resting position over 300 ms, with OffsetEvaluator set to an offset of 150.
 */
package com.norrevel.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.norrevel.ui.blur.OffsetEvaluator;

class SlideInRunnable implements Runnable {
    final MoreWindow window;
    final View view;

    SlideInRunnable(MoreWindow window, View view) {
        this.window = window;
        this.view = view;
    }

	@Override
    public void run() {
		// Visibility is set before the animation starts, so the view is shown for the whole slide.
		this.view.setVisibility(View.VISIBLE);

		ValueAnimator va = ObjectAnimator.ofFloat(this.view, "translationY",
				-600f, 0f);
		va.setDuration(300);

		// 设置估值器
		OffsetEvaluator evaluator = new OffsetEvaluator();
		evaluator.setOffset(150);
		va.setEvaluator(evaluator);
		va.start();
	}
}
