/*
 * Prepares a CirclePopView's paints when its pop animation starts and clears its pulseAnimator
 * field when the animation ends. Both gradients are centered on the view; the fill one spans
 * middleRadius and the stroke one spans outerRadius.
 */
package com.norrevel.ui;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.Shader;

class PopStartListener implements Animator.AnimatorListener {
    final CirclePopView owner;

    PopStartListener(CirclePopView circlePopView) {
        owner = circlePopView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Stops at 0, 0.8, 0.9 and 1 keep the inner 80 percent white, add a grey band near the
        // edge, and return to white at the rim; CLAMP repeats the edge color past the radius.
        owner.fillGradient = new RadialGradient(owner.getWidth() / 2, owner.getHeight() / 2, owner.middleRadius,
                new int[]{Color.WHITE, Color.WHITE, Color.parseColor("#979797"), Color.WHITE},
                new float[]{0.0f, 0.8f, 0.9f, 1f}, Shader.TileMode.CLAMP);
        owner.strokeGradient = new RadialGradient(owner.getWidth() / 2, owner.getHeight() / 2, owner.outerRadius,
                new int[]{Color.WHITE, Color.WHITE, Color.parseColor("#979797"), Color.WHITE},
                new float[]{0.0f, 0.8f, 0.9f, 1f}, Shader.TileMode.CLAMP);
        // Alphas 102 and 51 of 255 give the fill 40 percent and the stroke 20 percent opacity.
        owner.fillPaint.setAlpha(102);
        owner.strokePaint.setAlpha(51);
        // Gradients are built here at full radius, using the view size at start; PopScaleListener
        // then shrinks them through a local matrix.
        owner.fillPaint.setShader(owner.fillGradient);
        owner.strokePaint.setShader(owner.strokeGradient);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the field on end means a non-null pulseAnimator on the owner marks a pop still
        // in progress.
        owner.pulseAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
