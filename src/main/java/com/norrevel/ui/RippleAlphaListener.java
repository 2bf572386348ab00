/*
 * Copies each frame of the integer ripple-alpha fade into the owner's ripple paint and asks the
 * owner's invalidator for a redraw.
 */
package com.norrevel.ui;

import android.animation.ValueAnimator;

class RippleAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleTouchHelper owner;

    RippleAlphaListener(CircleTouchHelper circleTouchHelper) {
        owner = circleTouchHelper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.ripplePaint.setAlpha((Integer) animation.getAnimatedValue());
        owner.invalidator.requestUpdate(false);
    }
}
