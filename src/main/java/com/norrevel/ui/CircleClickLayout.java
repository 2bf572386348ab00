/*
 * A RelativeLayout whose touch feedback and clicks are handled by a CircleTouchHelper. The layout
 * tells the helper its size, forwards consumed touch events and every draw to it, and routes click
 * listeners to it instead of to the view.
 */
package com.norrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class CircleClickLayout extends RelativeLayout {
    private CircleTouchHelper helper = null;

    public CircleClickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw by default; clearing that flag lets the helper paint on every frame.
        setWillNotDraw(false);
        this.helper = new LayoutTouchHelper(this, this, true);
        this.helper.setDurations(180L, 100L, 600L, 350L);
        // A placeholder listener set through super makes the view clickable, so super.onTouchEvent
        // consumes touches and they reach the helper. The overridden setOnClickListener below
        // would hand it to the helper instead.
        super.setOnClickListener(new EmptyClickListener(this));
    }

    public CircleClickLayout(Context context) {
        this(context, null);
    }

    protected void onAnimationProgress(float f) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0 && w > 0 && this.helper != null) {
            this.helper.setSize(h, w);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isConsume = super.onTouchEvent(event);
        if (isConsume) {
            this.helper.onTouchEvent(event);
        }
        return isConsume;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.helper.setOnClickListener(l);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.helper.draw(canvas);
    }
}
