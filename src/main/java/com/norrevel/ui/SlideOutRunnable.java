/*
 * Runnable that slides the view from its place to 600 px below it over 200 ms, using
 * OffsetEvaluator with an offset of 100, and passes the animation's end to SlideOutEndListener.
 */
package com.norrevel.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.norrevel.ui.blur.OffsetEvaluator;

class SlideOutRunnable implements Runnable {
    final MoreWindow window;
    final View view;

    SlideOutRunnable(MoreWindow window, View view) {
        this.window = window;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setVisibility(View.VISIBLE);
        ValueAnimator va = ObjectAnimator.ofFloat(this.view, "translationY",
                0f, 600f);
        va.setDuration(200);
        // 设置估值器
        OffsetEvaluator evaluator = new OffsetEvaluator();
        evaluator.setOffset(100);
        va.setEvaluator(evaluator);
        va.start();

        // 监听动画执行
        va.addListener(new SlideOutEndListener(this));
    }
}
