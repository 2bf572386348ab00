package com.norrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A clickable layout: a touch spreads a ripple from the touch point, and when the ripple has run
 * its course the RippleCompleteListener hears of it.
 */
public class RippleView extends RelativeLayout {
    private static final int DURATION = 300;
    private static final int FRAME_RATE = 10;
    private static final int RIPPLE_ALPHA = 0x40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final Runnable invalidateRunnable = new RippleInvalidateRunnable(this);
    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            endRipple();
        }
    };
    private RippleCompleteListener completeListener;
    private boolean animating = false;
    private boolean completePending = false;
    private long startTime;
    private float touchX = -1, touchY = -1;
    private float centerX, centerY, maxRadius;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF000000);
        setWillNotDraw(false);
        setClickable(true);
        gestureDetector = new GestureDetector(context, new RippleGestureListener(this));
    }

    public void setOnRippleCompleteListener(RippleCompleteListener listener) {
        completeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        startRipple(touchX, touchY);
        release(true);
        return handled;
    }

    /** Starts a ripple from the event's point, unless one is running. */
    void animateRipple(MotionEvent event) {
        startRipple(event.getX(), event.getY());
    }

    /** The touch is over: when notify, the listener hears of it once the running ripple ends. */
    void release(boolean notify) {
        completePending |= notify;
    }

    private void startRipple(float x, float y) {
        if (animating)
            return;
        // A click without a touch (keyboard, accessibility) ripples from the centre.
        centerX = x < 0 ? getWidth() / 2f : x;
        centerY = y < 0 ? getHeight() / 2f : y;
        float dx = Math.max(centerX, getWidth() - centerX);
        float dy = Math.max(centerY, getHeight() - centerY);
        maxRadius = (float) Math.sqrt(dx * dx + dy * dy);
        animating = true;
        startTime = SystemClock.uptimeMillis();
        postDelayed(endRunnable, DURATION);
        invalidate();
    }

    private void endRipple() {
        animating = false;
        touchX = touchY = -1;
        invalidate();
        if (completePending) {
            completePending = false;
            if (completeListener != null)
                completeListener.onComplete(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!animating)
            return;
        float fraction = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION);
        paint.setAlpha((int) (RIPPLE_ALPHA * (1f - fraction)));
        canvas.drawCircle(centerX, centerY, maxRadius * fraction, paint);
        postDelayed(invalidateRunnable, FRAME_RATE);
    }
}
