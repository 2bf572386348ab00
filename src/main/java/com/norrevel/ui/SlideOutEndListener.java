package com.norrevel.ui;

import android.animation.Animator;
import android.view.View;

/**
 * Hides a MoreWindow child once it has slid out.
 */
class SlideOutEndListener extends AnimationListenerBase {
    final SlideOutRunnable slide;

    SlideOutEndListener(SlideOutRunnable slide) {
        this.slide = slide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        slide.view.setVisibility(View.INVISIBLE);
    }
}
