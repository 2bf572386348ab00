/*
 * Copies each frame of the integer fill-alpha animation into the owner's fill paint and asks the
 * owner's invalidator for a redraw.
 */
package com.norrevel.ui;

import android.animation.ValueAnimator;

class FillAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleTouchHelper owner;

    FillAlphaListener(CircleTouchHelper circleTouchHelper) {
        owner = circleTouchHelper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.fillPaint.setAlpha((Integer) animation.getAnimatedValue());
        owner.invalidator.requestUpdate(false);
    }
}
