/*
 * Writes each frame of a float animation into touchX of the owning CircleTouchHelper, which moves
 * the horizontal center of the ripple circle drawn by its draw method.
 */
package com.norrevel.ui;

import android.animation.ValueAnimator;

class CenterXListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleTouchHelper owner;

    CenterXListener(CircleTouchHelper circleTouchHelper) {
        owner = circleTouchHelper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because CircleTouchHelper builds this animator with
        // ValueAnimator.ofFloat.
        owner.touchX = (Float) animation.getAnimatedValue();
    }
}
