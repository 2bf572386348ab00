/*
 * Copies each frame of the float grow animation into the owner's rippleRadius and asks the owner's
 * invalidator for a redraw.
 */
package com.norrevel.ui;

import android.animation.ValueAnimator;

class RippleRadiusListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleTouchHelper owner;

    RippleRadiusListener(CircleTouchHelper circleTouchHelper) {
        owner = circleTouchHelper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.rippleRadius = (Float) animation.getAnimatedValue();
        owner.invalidator.requestUpdate(false);
    }
}
