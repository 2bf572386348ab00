/*
 * A pulse-effect view: startAnimation runs a ValueAnimator from 0.6 to 1.0 and attaches
 * PopScaleListener and PopStartListener, each given this view. onDraw paints a stroke circle and a
 * fill circle, both centred, from strokeRadius, fillRadius and the two paints. Those fields are
 * package-visible so the listeners can reach them, and nothing is drawn until startAnimation has
 * run.
 */
package com.norrevel.ui;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.norrevel.base.util.device.ScreenUtil;

public class CirclePopView extends View {
    RadialGradient fillGradient;
    Paint fillPaint;
    float fillRadius;
    float middleRadius;
    float outerRadius;
    ValueAnimator pulseAnimator;
    RadialGradient strokeGradient;
    Paint strokePaint;
    float strokeRadius;
    private int duration;
    private float innerRadius;

    /**
     * All four constructors set the same defaults: a 1500 ms pulse, the three radii in dp, and
     * drawn radii of 0, so the circles are empty until the animation updates them.
     */
    public CirclePopView(Context context) {
        super(context);
        this.duration = 1500;
        this.innerRadius = 28.0f;
        this.middleRadius = 42.0f;
        this.outerRadius = 55.0f;
        this.fillRadius = 0.0f;
        this.strokeRadius = 0.0f;
        initPaints(context);
    }

    public CirclePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.duration = 1500;
        this.innerRadius = 28.0f;
        this.middleRadius = 42.0f;
        this.outerRadius = 55.0f;
        this.fillRadius = 0.0f;
        this.strokeRadius = 0.0f;
        initPaints(context);
    }

    public CirclePopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.duration = 1500;
        this.innerRadius = 28.0f;
        this.middleRadius = 42.0f;
        this.outerRadius = 55.0f;
        this.fillRadius = 0.0f;
        this.strokeRadius = 0.0f;
        initPaints(context);
    }

    @TargetApi(23)
    public CirclePopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.duration = 1500;
        this.innerRadius = 28.0f;
        this.middleRadius = 42.0f;
        this.outerRadius = 55.0f;
        this.fillRadius = 0.0f;
        this.strokeRadius = 0.0f;
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        // Converts the dp defaults to pixels in place. initPaints must run once per instance, or
        // the radii would be scaled twice.
        this.innerRadius = ScreenUtil.dpToPx(context, this.innerRadius);
        this.middleRadius = ScreenUtil.dpToPx(context, this.middleRadius);
        this.outerRadius = ScreenUtil.dpToPx(context, this.outerRadius);
    }

    public void startAnimation() {
        // The scale runs 0.6 to 1.0 with accelerate-decelerate easing; setRepeatCount(1) plays it
        // twice, so one call pulses for 2 × 1500 = 3000 ms.
        this.pulseAnimator = ValueAnimator.ofFloat(new float[]{0.6f, 1.0f});
        this.pulseAnimator.setDuration((long) this.duration);
        this.pulseAnimator.setRepeatCount(1);
        this.pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.pulseAnimator.addUpdateListener(new PopScaleListener(this));
        this.pulseAnimator.addListener(new PopStartListener(this));
        this.pulseAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The animator field doubles as a started flag: before startAnimation, onDraw paints
        // nothing.
        if (this.pulseAnimator != null) {
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            // The stroke circle is drawn first so the fill circle lies over it. Both share the
            // integer centre, so a view 101 px wide centres at x 50.
            canvas.drawCircle((float) centerX, (float) centerY, this.strokeRadius, this.strokePaint);
            canvas.drawCircle((float) centerX, (float) centerY, this.fillRadius, this.fillPaint);
        }
    }
}
