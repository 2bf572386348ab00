/*
 * Drives the flag's drawn size from a float animator: each frame sets currentRadius and queues a
 * redraw.
 */
package com.norrevel.ui;

import android.animation.ValueAnimator;

/**
 * Updates the flag's radius from the animated value.
 *
 */
class FlagPositionListener implements ValueAnimator.AnimatorUpdateListener {
    final DraggableFlagView owner;

    FlagPositionListener(DraggableFlagView draggableFlagView) {
        owner = draggableFlagView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float val = (Float) animation.getAnimatedValue();
        // intValue truncates toward zero, so 12.9 becomes 12.
        owner.currentRadius = val.intValue();
        // postInvalidate queues the redraw through the view's message queue, so it also works when
        // called off the UI thread.
        owner.postInvalidate();
    }
}
