/*
 * Draws a half ring that fades from transparent to ringColor and turns by the progress value in
 * degrees. Attributes fix the ring colour and stroke width. setProgress builds the gradient once
 * the view has a width and then rotates it, and onDraw draws nothing until that gradient exists.
 */
package com.norrevel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.snapshare.R;
import com.alterel.snapshare.StyleableIds;

public class RingProgressBar extends View {

    public static final String tag = RingProgressBar.class.getSimpleName();

    private RectF bounds;

    private int ringColor;

    private float strokeWidth;

    private Paint paint;

    private int progress = 0;

    private LinearGradient gradient;

    public RingProgressBar(Context context) {
        super(context);
        readAttributes(null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // In the layout editor this returns before the paint is created. Elsewhere the view must
        // be inflated with attributes, since the one-argument constructor passes null and so
        // throws.
        if (isInEditMode())
            return;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.RING_PROGRESS_BAR);
            ringColor = a.getColor(0, getResources().getColor(R.color.ringColor));
            strokeWidth = a.getDimension(2,
                    getResources().getDimension(R.dimen.ringStrokeWidth));
            a.recycle();
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        // Created once, running from transparent at the bottom up to ringColor at the top; before
        // the first layout the width is 0, so only progress is stored.
        if (gradient == null && getWidth() > 0) {
            gradient = new LinearGradient(getWidth() / 2, getHeight(), getWidth() / 2, 0, 0x000000,
                    ringColor, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }
        if (gradient != null) {
            int quatorWidth = getWidth() / 2;
            Matrix matrix = new Matrix();
            // The gradient and the arc in onDraw turn by the same number of degrees, so the fade
            // stays lined up with the arc.
            matrix.setRotate(progress, quatorWidth, quatorWidth);
            gradient.setLocalMatrix(matrix);
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient != null) {
            initBounds(canvas);
            // With progress 0 the arc starts at six o'clock and sweeps clockwise through nine
            // o'clock to twelve, from the transparent end to the coloured end.
            canvas.drawArc(bounds, progress + 90, 180, false, paint);
        }
    }

    // Insets the clip bounds by half the stroke width so the ring stays inside the view
    private void initBounds(Canvas canvas) {
        // Cached from the first canvas clip, so later size changes keep these bounds; a 100 x 100
        // clip with stroke 8 gives (4, 4, 96, 96).
        if (bounds == null) {
            Rect rect = canvas.getClipBounds();
            rect.top = (int) (rect.top + strokeWidth / 2);
            rect.bottom = (int) (rect.bottom - strokeWidth / 2);
            rect.left = (int) (rect.left + strokeWidth / 2);
            rect.right = (int) (rect.right - strokeWidth / 2);
            bounds = new RectF(rect);
        }
    }
}
