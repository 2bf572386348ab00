/*
 * Turns a float progress value into a growing pair of circles on a CirclePopView: a fill circle
 * and a stroke circle. It scales the radial gradients set up by PopStartListener by the same
 * factors and redraws.
 */
package com.norrevel.ui;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

class PopScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final CirclePopView owner;

    PopScaleListener(CirclePopView circlePopView) {
        owner = circlePopView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        owner.fillRadius = owner.middleRadius * progress;
        // The stroke grows with progress squared, so it lags behind: at 0.5 the fill is at half of
        // middleRadius but the stroke is at a quarter of outerRadius.
        owner.strokeRadius = owner.outerRadius * progress * progress;
        // Before the start listener builds the gradients, only the radii are updated; nothing is
        // scaled or redrawn.
        if (owner.fillGradient == null || owner.strokeGradient == null) return;
        int centerX = owner.getWidth() / 2;
        int centerY = owner.getHeight() / 2;
        Matrix fillMatrix = new Matrix();
        // Scaling about the view center keeps each gradient the same size as its circle.
        fillMatrix.postScale(progress, progress, centerX, centerY);

        owner.fillGradient.setLocalMatrix(fillMatrix);
        Matrix strokeMatrix = new Matrix();
        strokeMatrix.postScale(progress * progress, progress * progress, centerX, centerY);
        owner.strokeGradient.setLocalMatrix(strokeMatrix);
        owner.invalidate();
    }
}
