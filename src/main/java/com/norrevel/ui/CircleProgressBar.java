/*
 * A progress indicator that draws an arc clockwise from 12 o'clock, its sweep proportional to
 * progress, plus a filled rectangle, both in one colour. setProgress animates the sweep through a
 * short ValueAnimator feeding ProgressUpdateListener, which is given this view;
 * setProgressImmediate sets it directly. onDraw re-reads the view size every frame.
 */
package com.norrevel.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.norrevel.BeeApplication;
import com.norrevel.base.util.device.ScreenUtil;

public class CircleProgressBar extends View {
    private int animationDuration;
    private ValueAnimator progressAnimator;
    private int color;
    private Rect bounds;
    private int maxProgress;
    private int width;
    private int height;
    private final float startAngle;
    private float sweepRange;
    float sweepAngle;
    private boolean roundCap;
    private final Paint paint;
    private int strokeWidth;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    private Interpolator interpolator;

    private ValueAnimator.AnimatorUpdateListener updateListener;

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // -90 is 12 o'clock in Canvas degrees, which increase clockwise from 3 o'clock.
        this.startAngle = -90.0f;
        this.sweepAngle = 0.0f;
        this.maxProgress = 100;
        this.sweepRange = 360.0f;
        this.width = 0;
        this.height = 0;
        this.strokeWidth = ScreenUtil.dpToPx(BeeApplication.getInstance(), 2.0f);
        this.animationDuration = 50;
        this.maxProgress = 100;
        this.roundCap = true;
        this.color = -1;
        // These are the rectangle's edge coordinates in dp, not padding: drawBounds converts each
        // to pixels, so the default is a 16×16 dp square from (18,18) to (34,34).
        this.paddingLeft = 18;
        this.paddingTop = 18;
        this.paddingRight = 34;
        this.paddingBottom = 34;
        updateListener = new ProgressUpdateListener(this);
        this.paint = new Paint(1);
        interpolator = new DecelerateInterpolator();
    }

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateSize();
        drawArc(canvas);
        drawBounds(canvas);
    }

    private void updateSize() {
        this.width = getWidth();
        this.height = getHeight();
    }

    private void drawArc(Canvas canvas) {
        // Insets by half the stroke plus one, keeping the stroke inside the view. Example: a 4 px
        // stroke in a 100×80 view gives inset 3, diameter 80 − 6 = 74 and bounds (3,3)–(77,77).
        int strokeHalf = (this.strokeWidth / 2) + 1;
        int diameter = Math.min(this.width, this.height) - (strokeHalf * 2);
        RectF bounds = new RectF((float) strokeHalf, (float) strokeHalf, (float) (diameter + strokeHalf), (float) (diameter + strokeHalf));
        this.paint.setColor(this.color);
        this.paint.setStrokeWidth((float) this.strokeWidth);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeCap(this.roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(bounds, this.startAngle, this.sweepAngle, false, this.paint);
    }

    private void drawBounds(Canvas canvas) {
        bounds = new Rect(
                ScreenUtil.dpToPx(
                        BeeApplication.getInstance(), this.paddingLeft), ScreenUtil.dpToPx(BeeApplication.getInstance(), this.paddingTop),
                ScreenUtil.dpToPx(
                        BeeApplication.getInstance(), this.paddingRight), ScreenUtil.dpToPx(BeeApplication.getInstance(), this.paddingBottom)
        );

        // drawBounds switches the shared paint to FILL and drawArc sets STROKE again, so each step
        // must set its own style every frame.
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.color);

        canvas.drawRect(this.bounds, this.paint);
    }

    private float toSweep(float f) {
        // Maps progress to degrees: with the default 360 range and max 100, progress 25 gives 3.6
        // × 25 = 90.
        return (this.sweepRange / ((float) this.maxProgress)) * f;
    }

    public void setProgress(float progress) {
        if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
            this.progressAnimator.cancel();
        }
        // At 100 or more the animation is skipped and the sweep set at once; 150 gives 540
        // degrees, which drawArc paints as a full circle.
        if (progress >= 100.0f) {
            setProgressImmediate(progress);
        } else {
            float toProgress = toSweep(progress);
            // A target below the current sweep restarts from 0: going from 50 back to 30 animates
            // 0 to 108 degrees rather than shrinking.
            if (this.sweepAngle > toProgress) {
                this.sweepAngle = 0.0f;
            }
            this.progressAnimator = ValueAnimator.ofFloat(new float[]{this.sweepAngle, toProgress});
            // A null interpolator gives linear timing over the 50 ms duration.
            this.progressAnimator.setInterpolator(null);
            this.progressAnimator.setDuration((long) this.animationDuration);
            this.progressAnimator.addUpdateListener(this.updateListener);
            this.progressAnimator.start();
        }
    }

    public void setProgressImmediate(float progress) {
        // Cancelling first stops a running animation from overwriting the new angle on its next
        // frame.
        if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
            this.progressAnimator.cancel();
        }
        this.sweepAngle = toSweep(progress);
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    /**
     * The arguments are dp coordinates of the rectangle's edges, converted to pixels at draw time.
     */
    public void setInnerRect(int left, int top, int right, int bottom) {
        this.paddingBottom = bottom;
        this.paddingLeft = left;
        this.paddingRight = right;
        this.paddingTop = top;
        invalidate();
    }
}
