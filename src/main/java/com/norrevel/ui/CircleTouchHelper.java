/*
 * Draws a touch ripple on a host view and turns the touch into a delayed click. The host passes
 * MotionEvents to onTouchEvent, calls setSize when its size changes, and calls draw from its own
 * drawing. A press schedules LongPressRunnable, which fades in a centered fill circle; release
 * then grows a ripple from the touch point toward the center, fades it out, and
 * RippleAnimatorListener posts the click to ClickHandler. The listener classes write their
 * animated values back into this object's package-private fields and request a redraw through
 * invalidator. A static flag blocks every other helper from reacting until the click arrives or
 * the press is dropped.
 */
package com.norrevel.ui;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

public class CircleTouchHelper {
    View view;
    /**
     * Each animator is rebuilt on every run; release checks the old ones with isRunning to choose
     * its path.
     */
    ValueAnimator rippleAlphaAnimator,
            fillAlphaAnimator, centerXAnimator, centerYAnimator, radiusAnimator;
    /**
     * rippleRadius is the size of the circle at the touch point and grows from 0 to maxRadius.
     */
    float rippleRadius, boundsLeft;
    private float maxRadius, viewWidth, viewHeight;
    float touchX, touchY, boundsTop;
    public float radius;
    private RectF bounds = new RectF();
    Paint fillPaint, ripplePaint;
    private int rippleAlphaStart, rippleAlphaEnd, fillAlphaStart,
            fillAlphaEnd, fillColor, rippleColor;
    private boolean circular;
    /**
     * finished stops MOVE and UP events from releasing a second time after the gesture has ended;
     * longPressPending tells whether longPressRunnable is still queued on the view.
     */
    boolean finished, longPressPending = false;
    private boolean pressed = false;
    private View.OnTouchListener touchListener;
    /**
     * Times in milliseconds: pulseDuration for the grow run while held, clickDelay for the fade
     * length and the wait before the click, fadeDuration for the plain fade, expandDuration for
     * the grow run on release.
     */
    long pulseDuration = 1200, clickDelay = 150;
    private long fadeDuration = 500, expandDuration = 250;
    boolean skipClickDelay = false;
    private boolean alwaysRipple = true;
    /**
     * Uses the main looper so the click listener runs on the UI thread.
     */
    Handler clickHandler = new ClickHandler(this, Looper.getMainLooper());
    View.OnClickListener clickListener;
    ThrottledUpdater invalidator;
    /**
     * clipTop is the top edge of the clip used in draw; boundsTop is the top edge of the area that
     * MOVE events are tested against.
     */
    float clipTop, bottomInset;
    // Shared by all helpers: only one view reacts to a touch until its click is delivered
    static boolean sTouchEnabled = true;

    /**
     * Default alphas: the ripple starts at 128 and fades to 0, and the fill rises from 35 to 128.
     */
    public CircleTouchHelper(View view, boolean circular) {
        this.boundsTop = 0;
        clipTop = 0;
        boundsLeft = 0;
        bottomInset = 0;
        this.rippleAlphaStart = 128;
        this.rippleAlphaEnd = 0;
        this.fillAlphaStart = 35;
        this.fillAlphaEnd = 128;
        this.fillColor = 0xFF5B6179;
        this.rippleColor = 0xFF4E5263;
        this.view = view;
        this.circular = circular;
        initPaints();
    }

    public void setDurations(long expandDuration, long clickDelay, long pulseDuration, long fadeDuration) {
        this.expandDuration = expandDuration;
        this.clickDelay = clickDelay;
        this.pulseDuration = pulseDuration;
        this.fadeDuration = fadeDuration;
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setAlpha(0);
        ripplePaint = new Paint();
        ripplePaint.setColor(rippleColor);
        ripplePaint.setAntiAlias(true);
        ripplePaint.setAlpha(0);
        invalidator = new ViewInvalidator(this);
    }

    /**
     * Must run before touches are handled, because bounds, maxRadius and the target center all
     * come from here.
     */
    public void setSize(float height, float width) {
        this.viewHeight = height;
        this.viewWidth = width;
        float x1 = 0, y1 = 0;
        float x2 = width, y2 = height;
        float hypot = (float) Math.sqrt((float) (Math.abs(x2 - x1) * Math.abs(x2 - x1) + Math.abs(y2 - y1) * Math.abs(y2 - y1)));
        // Example: a circular 100x220 view gives 100/2.2, about 45.5; a non-circular 300x400 view
        // gives half its diagonal, 500/2 = 250, so the ripple can reach every corner.
        maxRadius = circular ? Math.min(viewHeight, viewWidth) / 2.2f : hypot / 2;
        radius = circular ? Math.min(viewHeight, viewWidth) / 2.2f : hypot / 2;
        onRadiusChanged(radius);
        // bounds starts at boundsLeft and boundsTop, so changes to those fields only take effect
        // on the next setSize call.
        bounds.set(boundsLeft, boundsTop, viewWidth, viewHeight);
        view.invalidate();
    }

    /**
     * Hook that setSize calls with the new radius; subclasses override it.
     */
    protected void onRadiusChanged(float animatedValue) {

    }

    /**
     * The ripple alpha fades linearly from 128 to 0; when reset is true the start listener posts
     * the click.
     */
    private void startRippleFade(long duration, long delay, boolean reset) {
        rippleAlphaAnimator = ValueAnimator.ofInt(rippleAlphaStart, rippleAlphaEnd).
                setDuration(duration);
        rippleAlphaAnimator.setInterpolator(new LinearInterpolator());
        rippleAlphaAnimator.setStartDelay(delay);
        rippleAlphaAnimator.addUpdateListener(new RippleAlphaListener(this));
        rippleAlphaAnimator.addListener(new RippleAnimatorListener(this, reset));
        rippleAlphaAnimator.start();
    }

    private void cancelLongPress() {
        view.removeCallbacks(longPressRunnable);
    }

    public void onTouchEvent(MotionEvent event) {
        // While another helper is pressed, sTouchEnabled is false, so touches on any helper that
        // is not pressed are dropped here.
        if (!sTouchEnabled && !pressed) {
            return;
        }
        if (touchListener != null) {
            touchListener.onTouch(view, event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // Clearing the shared flag here is what blocks the other helpers; it is set back
                // by ClickHandler or by release(false).
                sTouchEnabled = false;
                resetState();
                touchX = event.getX();
                touchY = event.getY();
                if (longPressPending) {
                    cancelLongPress();
                }
                longPressPending = true;
                // The fill only appears once the press outlasts the tap timeout, so a quick tap
                // shows the ripple alone.
                view.postDelayed(longPressRunnable, ViewConfiguration.getTapTimeout());
                break;
            case MotionEvent.ACTION_UP:
                if (finished) return;
                // A tap shorter than the timeout runs the long-press step at once, so release sees
                // a running fill animator and takes the grow-then-click path.
                if (longPressPending) {
                    cancelLongPress();
                    longPressRunnable.run();
                }
                finished = true;
                release(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (finished) return;
                // Leaving bounds ends the gesture without a click, because release(false) posts no
                // message.
                if (!bounds.contains(event.getX(), event.getY())) {
                    cancelLongPress();
                    finished = true;
                    release(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (longPressPending) {
                    cancelLongPress();
                }
                // Only releases when UP or MOVE has not already done so.
                if (!finished) {
                    finished = true;
                    release(false);
                }
                break;
        }
    }

    private void resetState() {
        finished = false;
        rippleRadius = 0;
        if (fillPaint != null) fillPaint.setAlpha(0);
        if (ripplePaint != null) ripplePaint.setAlpha(0);
    }

    void startFillFade(long duration) {
        fillAlphaAnimator = ValueAnimator.ofInt(fillAlphaStart, fillAlphaEnd).
                setDuration(duration);
        fillAlphaAnimator.setInterpolator(new LinearInterpolator());
        fillAlphaAnimator.addUpdateListener(new FillAlphaListener(this));
        fillAlphaAnimator.addListener(new FadeOutListener(this));
        fillAlphaAnimator.start();
    }

    Runnable longPressRunnable = new LongPressRunnable(this);

    /**
     * reset is true only for ACTION_UP and means a click will be posted; false re-enables touch at
     * once.
     */
    private void release(final boolean reset) {
        pressed = false;
        if (!reset) sTouchEnabled = true;
        // This local variable hides the field: it is true if the ripple is still growing or the
        // fill is still fading in.
        boolean pressed = centerXAnimator != null && centerXAnimator.isRunning() ||
                (fillAlphaAnimator != null && fillAlphaAnimator.isRunning());
        // No active animation: the fill is cleared and the ripple simply fades over fadeDuration,
        // with the click posted at the fade start if reset is true.
        if (!pressed) {
            if (rippleAlphaAnimator != null) rippleAlphaAnimator.cancel();
            if (fillAlphaAnimator != null) fillAlphaAnimator.cancel();
            if (fillPaint != null) {
                fillPaint.setAlpha(0);
                invalidator.requestUpdate(false);
            }

            startRippleFade(fadeDuration, 0, reset);
            return;
        }
        pressed = centerXAnimator != null && centerXAnimator.isRunning();
        if (rippleAlphaAnimator != null) rippleAlphaAnimator.cancel();
        if (fillAlphaAnimator != null) fillAlphaAnimator.cancel();
        if (centerXAnimator != null) centerXAnimator.cancel();
        if (centerYAnimator != null) centerYAnimator.cancel();
        float pct = 1f;
        if (radiusAnimator != null) {
            // pct is the share of the grow run still left; at fraction 0.4 it is 0.6, so with a
            // 250 ms expandDuration the ripple finishes growing in 150 ms.
            if (radiusAnimator.isRunning()) pct = 1 - radiusAnimator.getAnimatedFraction();
            radiusAnimator.cancel();
        }
        if (ripplePaint != null) {
            ripplePaint.setAlpha(rippleAlphaStart);
        }
        if (reset || pressed || alwaysRipple) {
            startRippleAnimations((long) (expandDuration * pct));
        }

        // The fade waits until the grow run ends. Defaults for a quick tap: 250 ms growth, then a
        // 150 ms fade whose start posts the click 150 ms later.
        startRippleFade(clickDelay, (long) (expandDuration * pct), reset);

    }

    /**
     * All three animators share one duration, so the ripple reaches the view center just as it
     * reaches maxRadius, starting from the current radius.
     */
    void startRippleAnimations(long duration) {
        ripplePaint.setAlpha(rippleAlphaStart);
        centerXAnimator = ValueAnimator.ofFloat(touchX, viewWidth / 2).
                setDuration(duration);
        centerXAnimator.setInterpolator(new LinearInterpolator());
        centerXAnimator.addUpdateListener(new CenterXListener(this));
        centerXAnimator.start();
        centerYAnimator = ValueAnimator.ofFloat(touchY, viewHeight / 2).
                setDuration(duration);
        centerYAnimator.setInterpolator(new LinearInterpolator());
        centerYAnimator.addUpdateListener(new CenterYListener(this));
        centerYAnimator.start();
        radiusAnimator = ValueAnimator.ofFloat(rippleRadius, maxRadius).
                setDuration(duration);
        radiusAnimator.setInterpolator(new LinearInterpolator());
        radiusAnimator.addUpdateListener(new RippleRadiusListener(this));
        radiusAnimator.start();
    }

    public void setOnClickListener(View.OnClickListener onClick) {
        clickListener = onClick;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // The clip trims boundsLeft from both the left and right sides, and starts at clipTop
        // rather than boundsTop.
        canvas.clipRect(boundsLeft, clipTop, viewWidth - boundsLeft, viewHeight);
        // An alpha of 0 means the circle is idle, so drawing is skipped.
        if (fillPaint != null && fillPaint.getAlpha() != 0) {
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, fillPaint);
        }
        if (ripplePaint != null && ripplePaint.getAlpha() != 0)
            canvas.drawCircle(touchX, touchY, rippleRadius, ripplePaint);
        canvas.restore();
    }
}
