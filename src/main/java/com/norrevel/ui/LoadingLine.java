/*
 * Draws seven white dots in a vertical column centred across the view's width, taking each dot's
 * alpha from the row of alphaTable selected by frameIndex. The first onDraw fixes the horizontal
 * centre and posts frameRunnable once, after frameDelay. frameIndex and stopped are
 * package-visible, and the runnable is built with a reference to this view.
 */
package com.norrevel.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.snapshare.R;

public class LoadingLine extends View {

    private final String tag = LoadingLine.class.getSimpleName();

    private Paint paint;

    private int barCount = 7;

    private float barRadius = 0;

    private float barMargin = 0;

    long frameDelay = 500;

    /**
     * Each row holds one alpha fraction per dot, so every row needs barCount entries; onDraw turns
     * 0.2 into alpha 51 and 1 into 255.
     */
    private float[][] alphaTable = new float[][] {
            { 0.2f, 0.4f, 0.6f, 1f, 0.6f, 0.4f, 0.2f },
            { 0.4f, 0.6f, 1f, 0.2f, 1f, 0.6f, 0.4f },
            { 0.6f, 1f, 0.2f, 0.4f, 0.2f, 1f, 0.6f },
            { 1f, 0.2f, 0.4f, 0.6f, 0.4f, 0.2f, 1f } };

    private int centerX = 0;

    int frameIndex = 0;

    boolean stopped = false;

    public LoadingLine(Context context) {
        super(context);
        init(context);
    }

    public LoadingLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(23)
    public LoadingLine(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        barRadius = context.getResources().getDimension(R.dimen.connecting_loading_line_radius);
        barMargin = context.getResources().getDimension(R.dimen.connecting_loading_line_margin);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero marks the first draw, so the centre is computed and the runnable posted only once;
        // a view 0 or 1 pixel wide leaves centerX at 0 and repeats this on every draw.
        if (centerX == 0) {
            centerX = getWidth() / 2;
            postDelayed(frameRunnable, frameDelay);
        }
        for (int i = 0; i < barCount; i++) {
            int alpha = (int) (alphaTable[frameIndex][i] * 255);
            paint.setAlpha(alpha);
            // Dot i is centred at y = i * (2 * radius + margin) + radius; with radius 4 and margin
            // 2 the centres fall at 4, 14, 24 and so on.
            canvas.drawCircle(centerX, i * (barRadius * 2 + barMargin) + barRadius, barRadius, paint);
        }
    }

    private Runnable frameRunnable = new LoadingLineAnimator(this);

    public void stop()
    {
        stopped = true;
    }
}
