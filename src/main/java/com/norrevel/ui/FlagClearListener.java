/*
 * Listens to an animator of a DraggableFlagView and, once it ends, calls clearAnimation on that
 * view.
 */
package com.norrevel.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Clears the flag view's animation when it ends.
 *
 */
class FlagClearListener extends AnimatorListenerAdapter {
    final DraggableFlagView owner;

    FlagClearListener(DraggableFlagView draggableFlagView) {
        owner = draggableFlagView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The adapter's own onAnimationEnd is called first.
        super.onAnimationEnd(animation);
        owner.clearAnimation();
    }
}
