/*
 * Copies each frame of a float animation into the progress bar's sweepAngle and redraws it.
 */
package com.norrevel.ui;

import android.animation.ValueAnimator;

/**
 * Circular progress updater.
 *
 */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleProgressBar owner;

    ProgressUpdateListener(CircleProgressBar circleProgressBar) {
        owner = circleProgressBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator, such as one built with ValueAnimator.ofFloat.
        owner.sweepAngle = (Float) animation.getAnimatedValue();
        owner.invalidate();
    }
}
