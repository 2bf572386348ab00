/*
 * A CircleTouchHelper whose radius changes are also passed on to a CircleClickLayout.
 */
package com.norrevel.ui;

import android.view.View;

/**
 * 触摸水波纹控件
 */
class LayoutTouchHelper extends CircleTouchHelper {

    final CircleClickLayout layout;

    LayoutTouchHelper(CircleClickLayout layout, View view, boolean shouldDrawCircle) {
        super(view, shouldDrawCircle);
        this.layout = layout;
    }

    @Override
    protected void onRadiusChanged(float animatedValue) {
        // Runs from setSize, with the static radius that has just been computed.
        layout.onAnimationProgress(animatedValue);
    }
}
