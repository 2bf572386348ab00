/*
 * Listens to the fill fade-in started by LongPressRunnable. If the finger is still down when it
 * ends, it starts the slow pulse run of the ripple.
 */
package com.norrevel.ui;

import android.animation.Animator;

class FadeOutListener implements Animator.AnimatorListener {
    final CircleTouchHelper owner;

    FadeOutListener(CircleTouchHelper circleTouchHelper) {
        owner = circleTouchHelper;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // finished is still false only while the gesture goes on, so a released press never starts
        // the pulse.
        if (!owner.finished) {
            owner.startRippleAnimations(owner.pulseDuration);
        }
        owner.invalidator.requestUpdate(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
