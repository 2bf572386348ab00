/*
 * Writes each frame of a float animation into touchY of the owning CircleTouchHelper, which moves
 * the vertical center of the ripple circle drawn by its draw method.
 */
package com.norrevel.ui;

import android.animation.ValueAnimator;

class CenterYListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleTouchHelper owner;

    CenterYListener(CircleTouchHelper circleTouchHelper) {
        owner = circleTouchHelper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because CircleTouchHelper builds this animator with
        // ValueAnimator.ofFloat.
        owner.touchY = (Float) animation.getAnimatedValue();
    }
}
