/*
 * Listens to the ripple fade started by release. When the fade starts, it clears the fill and, on
 * a real release, posts the delayed click message to the owner's ClickHandler.
 */
package com.norrevel.ui;

import android.animation.Animator;

class RippleAnimatorListener implements Animator.AnimatorListener {
    final CircleTouchHelper owner;
    private final boolean reset;

    RippleAnimatorListener(CircleTouchHelper circleTouchHelper, boolean z) {
        owner = circleTouchHelper;
        reset = z;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The fill must vanish when the fade starts, or the centered fill circle would stay drawn
        // under the fading ripple.
        if (owner.fillAlphaAnimator != null) {
            owner.fillAlphaAnimator.cancel();
        }
        owner.fillPaint.setAlpha(0);
        owner.invalidator.requestUpdate(false);
        // reset is true only for ACTION_UP, so a drag out of bounds or a cancel never clicks.
        if (reset) {
            // Removing the pending message first means overlapping releases produce one click.
            owner.clickHandler.removeMessages(0);
            owner.clickHandler.sendEmptyMessageDelayed(0, owner.skipClickDelay ? 0L : owner.clickDelay);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.invalidator.requestUpdate(true);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
