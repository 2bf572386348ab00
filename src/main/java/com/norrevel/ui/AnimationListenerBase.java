package com.norrevel.ui;

import android.animation.Animator;

/**
 * An animator listener that does nothing; subclasses take the events they need.
 */
public abstract class AnimationListenerBase implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
